/*
 * Binds an AddItemListItem to the item_add layout by putting the item's text into the title
 * TextView; the radio button is only looked up and exposed, not bound. setItem stores the item,
 * sets a dirty bit and asks for a rebind, and executeBindings later takes and clears the bits
 * under the lock and pushes the text. No listener is registered on the item, so the title changes
 * only after setItem or invalidateAll.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.list.AddItemListItem;

public class AddItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The add icon has no binding tag, so it is found by its view id and placed at index 2 of
        // the bindings array.
        sViewsWithIds.put(R.id.add_icon, 2);
    }
    private AddItemListItem item;
    public final RadioButton addIcon;
    private final LinearLayout rootLayout;
    public final TextView title;

    /**
     * Bit 0x1 means the item was replaced and 0x2 means everything must be rebound; the initial -1
     * is replaced by invalidateAll in the constructor.
     */
    private long dirtyFlags = -1;


    public AddItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three views are mapped: index 0 is the root layout, 1 the title and 2 the add icon.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.addIcon = (RadioButton) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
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
        // Reports pending work while any dirty bit is set; only executeBindings clears them.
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
            setItem((AddItemListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(AddItemListItem item) {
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
        com.amazon.comppai.ui.common.views.list.AddItemListItem _item = this.item;
        java.lang.CharSequence _tempCharSequence2 = null;

        // Mask 0x3 covers both bits, so a new item or a full invalidate re-reads the text; with a
        // null item the title is given null text.
        if ((dirtyFlags & 0x3L) != 0) {


                if (_item != null) {
                    _tempCharSequence2 = _item.getText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.title, _tempCharSequence2);
        }
    }
    public static AddItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of an item_add layout carries exactly this tag, so any other view is rejected
        // with a RuntimeException.
        if (!"layout/item_add_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AddItemBinding(bindingComponent, view);
    }

}
