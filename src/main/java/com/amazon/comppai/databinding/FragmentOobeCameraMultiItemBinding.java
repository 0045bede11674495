/*
 * Binds a ProvisioningEndpoint to a list row and writes only its formatted name into the name
 * text; the camera image and arrow are looked up by id and left untouched. The endpoint is not
 * observed, so the text changes only through setEndpoint, setVariable with id 36, or
 * invalidateAll.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.whisperjoin.provisioning.ProvisioningEndpoint;

public class FragmentOobeCameraMultiItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.camera_image, 2);
        sViewsWithIds.put(R.id.arrow_right, 3);
    }

    public final ImageView arrowRight;
    public final ImageView cameraImage;
    public final TextView endpointName;

    private final LinearLayout rootLayout;

    /**
     * 0x1 marks a new endpoint and 0x2 the initial bind; both lead to the same single write under
     * mask 0x3.
     */
    private long mDirtyFlags = -1;

    public FragmentOobeCameraMultiItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four views: the root and the name text by binding tag, the image and the arrow by id.
        Object[] os = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);

        arrowRight = (ImageView) os[3];
        cameraImage = (ImageView) os[2];
        endpointName = (TextView) os[1];
        endpointName.setTag(null);
        rootLayout = (LinearLayout) os[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // Marks every binding dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids other than 36 return false and leave the endpoint as it was.
        boolean set = true;
        if (36 == variableId) {
            setEndpoint((ProvisioningEndpoint) variable);
        } else {
            set = false;
        }
        return set;
    }

    private ProvisioningEndpoint endpoint;

    public void setEndpoint(ProvisioningEndpoint endpoint) {
        // The endpoint is stored as is and not registered, so edits made to it afterwards are not
        // watched.
        this.endpoint = endpoint;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String endpointEndpointNameEndpointNameReplace = null;
        ProvisioningEndpoint endpoint = this.endpoint;


        if ((dirtyFlags & 0x3L) != 0) {

            if (((dirtyFlags & 0x3L) != 0)) {
                // read endpoint.endpointName
                endpointEndpointNameEndpointNameReplace = (endpoint != null) ? endpoint.getEndpointName() : null;
                endpointEndpointNameEndpointNameReplace = com.amazon.comppai.utils.NameFormatter.format(endpointEndpointNameEndpointNameReplace);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.endpointName, endpointEndpointNameEndpointNameReplace);

        }
    }

    public static FragmentOobeCameraMultiItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this row layout's tag is accepted; any other view throws.
        if (!"layout/fragment_oobe_camera_multi_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentOobeCameraMultiItemBinding(bindingComponent, view);
    }
}
