/*
 * Binds a SubtitleListItem to a layout whose root is a single TextView, which shows the item's
 * text. setItem stores the item, sets bit 0x1 and asks for a rebind, and invalidateAll sets bit
 * 0x2. executeBindings clears both bits under the lock and then sets the text. Because the item is
 * not observed, edits inside it show only after setItem or invalidateAll.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.amazon.comppai.ui.common.views.list.SubtitleListItem;

public class SubtitleItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;
    private SubtitleListItem item;
    public final TextView subtitle;

    /**
     * The initial -1 marks every bit until the constructor's invalidateAll sets only 0x2.
     */
    private long dirtyFlags = -1;


    public SubtitleItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One view is mapped: the root TextView at index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.subtitle = (TextView) bindings[0];
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }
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
            setItem((SubtitleListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(SubtitleListItem item) {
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
        // Flags are copied and cleared inside the lock, so a setItem during binding sets fresh
        // bits and requests another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.amazon.comppai.ui.common.views.list.SubtitleListItem _item = this.item;
        java.lang.CharSequence _tempCharSequence2 = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null item leaves the text null.
                if (_item != null) {
                    _tempCharSequence2 = _item.getText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, _tempCharSequence2);
        }
    }
    public static SubtitleItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not the item_subtitle layout tag.
        if (!"layout/item_subtitle_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SubtitleItemBinding(bindingComponent, view);
    }

}
