/*
 * Fills one list row from a PieDevice: primaryText gets the device's friendly name, secondaryText
 * gets its serial number, and primaryText is hidden when the name is null. setItem stores the
 * device, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings takes and clears the bits and writes all three view properties when either bit
 * is set. No observable is registered, so a change inside the device shows only after setItem or
 * invalidateAll is called again.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.piedevices.model.PieDevice;

public class FragmentFeedbackMultiItemBinding extends ViewDataBinding {
    /**
     * Null because this row layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sBindingComponent;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView cameraImage;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final LinearLayout itemLayout;
    private PieDevice item;
    private long dirtyFlags;
    private final RelativeLayout rootLayout;

    public FragmentFeedbackMultiItemBinding(final DataBindingComponent bindingComponent,
            final View view) {
        // Zero observable slots: this binding watches nothing, which is why onFieldChange has
        // nothing to handle.
        super(bindingComponent, view, 0);
        this.dirtyFlags = -1L;
        // Five slots: root 0, primary text 1, secondary text 2, image 3 and item layout 4; the
        // last two have ids only and come through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, view, 5,
                FragmentFeedbackMultiItemBinding.sBindingComponent,
                FragmentFeedbackMultiItemBinding.sViewsWithIds);
        this.cameraImage = (ImageView) bindings[3];
        this.primaryText = (TextView) bindings[1];
        this.primaryText.setTag((Object) null);
        this.secondaryText = (TextView) bindings[2];
        this.secondaryText.setTag((Object) null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.itemLayout = (LinearLayout) bindings[4];
        this.setRootTag(view);
        this.invalidateAll();
    }

    public static FragmentFeedbackMultiItemBinding bind(final View view,
            final DataBindingComponent bindingComponent) {
        // A view from any other layout, or with no tag, fails equals and throws with the tag in
        // the message.
        if (!"layout/fragment_feedback_multi_item_0".equals(view.getTag())) {
            throw new RuntimeException(
                    "view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFeedbackMultiItemBinding(bindingComponent, view);
    }

    // Marks every binding as dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the full-invalidation bit; executeBindings treats it the same as a new
            // device through mask 0x3.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Only variable id 36, the row's device, is accepted; any other id returns false and
        // changes nothing.
        boolean variableSet = true;
        if (36 == variableId) {
            this.setItem((PieDevice) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(final PieDevice item) {
        // The device is kept as a plain reference without registration, so edits made to it later
        // are not seen until the next setItem.
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object,
            final int fieldId) {
        // Always false because no observable slot was reserved.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing under the lock lets a setItem made during this pass schedule
            // another one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String secondaryFromJavaLang = null;
        int secondaryTextViewVISIBLE = 0;
        final PieDevice item = this.item;
        String primary = null;
        if ((dirtyFlags & 0x3L) != 0x0L) {
            String serial = null;
            // A null item leaves both strings null, so both texts are emptied and primaryText is
            // hidden.
            if (item != null) {
                primary = item.getFriendlyName();
                serial = item.getSerialNumber();
            }
            final boolean secondaryExists = primary == null;
            if ((dirtyFlags & 0x3L) != 0x0L) {
                if (secondaryExists) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }
            // The primary text is hidden when the device has no such name.
            if (secondaryExists) {
                // 8 is View.GONE; otherwise the value stays 0, View.VISIBLE. Example: the name
                // "Porch" with serial "S1" shows "Porch" and "S1"; a null name hides primaryText
                // and still shows "S1".
                secondaryTextViewVISIBLE = 8;
            }
            secondaryFromJavaLang = serial;
        }
        if ((dirtyFlags & 0x3L) == 0x0L) {
            primary = null;
        }
        // Both texts and the visibility are written together, so a pass triggered by either bit
        // refreshes the whole row.
        if ((dirtyFlags & 0x3L) != 0x0L) {
            TextViewBindingAdapter.setText(this.primaryText, primary);
            this.primaryText.setVisibility(secondaryTextViewVISIBLE);
            TextViewBindingAdapter.setText(this.secondaryText, secondaryFromJavaLang);
        }
    }

    static {
        sBindingComponent = null;
        // Views with ids but no bindings, mapped to their index in the bindings array.
        sViewsWithIds = new SparseIntArray();
        // The image and the item layout have ids but no bindings, so they reach slots 3 and 4
        // through this map.
        FragmentFeedbackMultiItemBinding.sViewsWithIds.put(R.id.camera_image, 3);
        FragmentFeedbackMultiItemBinding.sViewsWithIds.put(R.id.serial, 4);
    }
}
