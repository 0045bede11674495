/*
 * Binds a ContinueViewModel to the edit-Wi-Fi screen, where the only bound property is the
 * button's click listener; the title, description, bullet list and image are found by id and never
 * written. The view model is observed in slot 0, but only a BR._all notification or a new view
 * model marks work. Each pass then re-reads continueClickListener and sets it on the button.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.oobe.setup.ContinueViewModel;

public class FragmentOobeEditWifiBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.edit_device_wifi_title, 2);
        sViewsWithIds.put(R.id.edit_device_wifi_bullet_list, 3);
        sViewsWithIds.put(R.id.edit_device_wifi_description, 4);
        sViewsWithIds.put(R.id.descriptive_image, 5);
    }

    public final ImageView descriptiveImage;
    public final LinearLayout bulletList;
    public final Button button;
    public final TextView descriptionText;
    public final TextView titleText;

    private final RelativeLayout rootLayout;

    /**
     * 0x1 is a new view model or a BR._all notification, and 0x2 is the initial bind.
     */
    private long mDirtyFlags = -1;

    public FragmentOobeEditWifiBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Six views: the root and the button by binding tag, the other four by id.
        Object[] os = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);

        descriptiveImage = (ImageView) os[5];
        bulletList = (LinearLayout) os[3];
        button = (Button) os[1];
        button.setTag(null);
        descriptionText = (TextView) os[4];
        titleText = (TextView) os[2];
        rootLayout = (RelativeLayout) os[0];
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
        boolean set = true;
        if (104 == variableId) {
            setViewModel((ContinueViewModel) variable);
        } else {
            set = false;
        }
        return set;
    }

    private ContinueViewModel viewModel;

    public void setViewModel(ContinueViewModel viewModel) {
        // Slot 0 moves to the new view model, so its notifications reach onChangeViewModel.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeViewModel((ContinueViewModel) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeViewModel(ContinueViewModel viewModel, int fieldId) {
        // Only BR._all is handled; notifications for single fields return false and cause no
        // rebind.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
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
        android.view.View.OnClickListener viewModelContinueClickListener = null;
        ContinueViewModel viewModel = this.viewModel;


        if ((dirtyFlags & 0x3L) != 0) {

            if (viewModel != null) {
                // read viewModel.continueClickListener
                viewModelContinueClickListener = viewModel.continueClickListener;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null view model the listener is null, which removes any listener set earlier.
            this.button.setOnClickListener(viewModelContinueClickListener);

        }
    }

    public static FragmentOobeEditWifiBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this screen's layout tag is accepted; any other view throws.
        if (!"layout/fragment_oobe_edit_wifi_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentOobeEditWifiBinding(bindingComponent, view);
    }
}
