/*
 * Binds a TextSelectListItem to a row with a radio button, a subtitle TextView and an action
 * TextView. setItem stores the item and sets dirty bit 0x1, and executeBindings then reads all the
 * item's properties in one pass and pushes the checked state, enabled state, text, click listener
 * and action-text visibility. No observer is registered on the item, so changes inside it appear
 * only after setItem or invalidateAll.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.comppai.ui.common.views.list.DisclosureType;
import com.amazon.comppai.ui.common.views.list.TextSelectListItem;

public class RadioButtonTextSelectBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;
    private TextSelectListItem item;
    public final TextView actionText;
    private final RelativeLayout rootLayout;
    public final RadioButton selectButton;
    public final TextView subtitle;

    /**
     * Bit 0x1 means the item was replaced and 0x2 means a full invalidate; every update in
     * executeBindings tests the combined mask 0x3.
     */
    private long dirtyFlags = -1;


    public RadioButtonTextSelectBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four views: index 0 the root layout, 1 the radio button, 2 the subtitle, 3 the action
        // text.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.actionText = (TextView) bindings[3];
        this.actionText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.selectButton = (RadioButton) bindings[1];
        this.selectButton.setTag(null);
        this.subtitle = (TextView) bindings[2];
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
            setItem((TextSelectListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(TextSelectListItem item) {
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
        boolean itemSelected = false;
        com.amazon.comppai.ui.common.views.list.DisclosureType itemDisclosure = null;
        boolean isItemDisclosureText = false;
        int _value_appcomppaiBindingUtilsSetTextViewVisible = 0;
        boolean itemEnabled = false;
        com.amazon.comppai.ui.common.views.list.TextSelectListItem _item = this.item;
        java.lang.CharSequence _tempCharSequence8 = null;
        android.view.View.OnClickListener _tempListener2 = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null item every local keeps its default: unchecked, disabled, null text, null
            // listener and null disclosure.
            if (_item != null) {
                // read item.enabled
                itemEnabled = _item.isEnabled();
                // read item.text
                _tempCharSequence8 = _item.getText();
                // read item.selected
                itemSelected = _item.isSelectedState();
                // read item.disclosure
                itemDisclosure = _item.getDisclosureType();
                // read item.clickListener
                _tempListener2 = _item.clickListener;
            }


                // DISCLOSURE_TEXT is the receiver of equals, so a null disclosure gives false
                // instead of throwing.
                isItemDisclosureText = com.amazon.comppai.ui.common.views.list.DisclosureType.DISCLOSURE_TEXT.equals(itemDisclosure);
            if((dirtyFlags & 0x3L) != 0) {
                if(isItemDisclosureText) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // 0 is View.VISIBLE and 8 is View.GONE, so the action text takes no space unless the
            // disclosure is DISCLOSURE_TEXT.
            if(isItemDisclosureText) {
                    _value_appcomppaiBindingUtilsSetTextViewVisible = 0;
            }
            else {
                    _value_appcomppaiBindingUtilsSetTextViewVisible = 8;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.actionText.setVisibility(_value_appcomppaiBindingUtilsSetTextViewVisible);
            // A null listener replaces whatever listener an earlier item set, so a rebound row
            // keeps no stale click handler.
            this.actionText.setOnClickListener(_tempListener2);
            CompoundButtonBindingAdapter.setChecked(this.selectButton, itemSelected);
            // The radio button and subtitle share the item's enabled flag, so they are enabled or
            // disabled together.
            this.selectButton.setEnabled(itemEnabled);
            this.subtitle.setEnabled(itemEnabled);
            // The item's text goes into the subtitle view.
            TextViewBindingAdapter.setText(this.subtitle, _tempCharSequence8);
        }
    }
    public static RadioButtonTextSelectBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not the item_radiobutton_text_select layout tag.
        if (!"layout/item_radiobutton_text_select_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RadioButtonTextSelectBinding(bindingComponent, view);
    }

}
