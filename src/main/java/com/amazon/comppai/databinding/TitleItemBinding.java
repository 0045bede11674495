/*
 * Binds a TitleListItem to a layout whose root is one TextView, copying the item's text into it.
 * setItem and invalidateAll set bits 0x1 and 0x2 and request a rebind, and executeBindings clears
 * them and applies the text when either bit was set.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.amazon.comppai.ui.common.views.list.TitleListItem;

public class TitleItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;
    private TitleListItem item;
    public final TextView titleText;

    /**
     * Bit 0x1 means the item was replaced and 0x2 means a full invalidate; -1 lasts only until the
     * constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;


    public TitleItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One view is mapped: the root TextView at index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.titleText = (TextView) bindings[0];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    /**
     * True while any bit is set; only executeBindings clears them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (36 == variableId) {
            setItem((TitleListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * No listener is attached to the item, so notifyPropertyChanged(36) only tells observers of
     * this binding that the variable was replaced.
     */
    public void setItem(TitleListItem item) {
        this.item = item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.amazon.comppai.ui.common.views.list.TitleListItem _item = this.item;
        java.lang.CharSequence _tempCharSequence2 = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null item leaves the text null, and that null is what the title receives.
                if (_item != null) {
                    _tempCharSequence2 = _item.getText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, _tempCharSequence2);
        }
    }
    public static TitleItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not the item_title layout tag.
        if (!"layout/item_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TitleItemBinding(bindingComponent, view);
    }

}
