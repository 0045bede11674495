/*
 * Binds a SubscriptionDetailsViewModel to a header made of a text view and a banner image.
 * setHeader registers the model for property changes and marks 0x1. onChangeHeader marks 0x1 for a
 * whole-object change or 0x2 for property id 99, and invalidateAll marks 0x4. executeBindings
 * copies the model's title text into the header text view whenever any of those bits is set. The
 * banner image is only exposed to callers, and no binding writes to it.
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
import com.amazon.comppai.subscription.ui.viewmodels.SubscriptionDetailsViewModel;

public class SubscriptionHeaderBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // The banner has no binding expression, so mapBindings finds it by this id and places it
        // in slot 2. That is why the constructor does not clear its tag.
        viewsWithIds.put(R.id.subscription_banner_image, 2);
    }
    // bit set of the bindings that still have to be executed
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout root;
    private final TextView headerText;
    public final ImageView banner;
    // variables
    private SubscriptionDetailsViewModel header;

    public SubscriptionHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Three slots: 0 root, 1 header text, 2 banner.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.headerText = (TextView) bindings[1];
        this.headerText.setTag(null);
        this.banner = (ImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x4 is covered by the 0x7 mask in executeBindings(), so the next pass rebinds the title.
     */
    public void invalidateAll() {
        synchronized (this) {
                    mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 36 is the only variable accepted. Other ids return false.
        if (36 == variableId) {
            setHeader((SubscriptionDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null header is allowed: executeBindings() then sets the title to null.
     */
    public void setHeader(SubscriptionDetailsViewModel header) {
        // Keeps slot 0 observing the current header, so its later property notifications reach
        // onChangeHeader.
        updateRegistration(0, header);
        this.header = header;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((SubscriptionDetailsViewModel) object, fieldId);
        }
        return false;
    }

    // maps the changed property id of the header to its dirty flag
    private boolean onChangeHeader(SubscriptionDetailsViewModel Header, int fieldId) {
        // Both recognised ids feed the same 0x7 mask, so either one reloads the title. Unrelated
        // ids return false.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 99) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }




    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping under the lock keeps bits set by a concurrent setter for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SubscriptionDetailsViewModel header = this.header;
        java.lang.CharSequence headerTitleText = null;

        // 0x7 is 0x1 | 0x2 | 0x4: a new header, property 99 or invalidateAll.
        if ((dirtyFlags & 0x7L) != 0) {

                    if (header != null) {
                        // read header.titleText
                        headerTitleText = header.getTitleText();
                    }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The value stays a CharSequence, so styled text from getTitleText reaches the view
            // without being turned into a String.
            TextViewBindingAdapter.setText(this.headerText, headerTitleText);
        }
    }

    public static SubscriptionHeaderBinding inflate(View root, DataBindingComponent bindingComponent) {
        // A view whose tag names a different layout is rejected before any slot is cast.
        if (!"layout/subscription_header_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new SubscriptionHeaderBinding(bindingComponent, root);
    }

}
