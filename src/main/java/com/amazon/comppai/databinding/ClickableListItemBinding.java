/*
 * Binds a ClickableListItemView to a list row: its title, subtitle, link text, icon, divider,
 * enabled flag and type drive the row's texts, visibility and colors. Each of the item's eight
 * observable fields is registered in its own slot, and a change to one sets a single bit in
 * dirtyFlags. Assigning a new item or calling invalidateAll sets bits that cover every view.
 * executeBindings takes and clears the bits under the lock and refreshes only the affected views.
 * The item type chooses which of four accessory views show and which color the label uses.
 */
package com.amazon.comppai.databinding;

import android.content.res.ColorStateList;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.Barrier;
import android.support.constraint.Guideline;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.widgets.ClickableListItemView;
import com.amazon.comppai.ui.main.drawer.DrawerItem;

public class ClickableListItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because the layout has no id-only views, so all twelve mapped views have their tags
     * cleared below.
     */
    private static final SparseIntArray sViewsWithIds = null;
    public final Barrier topBarrier;
    public final Barrier bottomBarrier;
    public final ImageView iconView;
    public final Guideline startGuideline;
    public final TextView titleText;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final View divider;
    public final SwitchCompat toggle;
    public final Guideline endGuideline;
    public final TextView subtitleText;
    public final TextView labelText;
    private ClickableListItemView clickableListItemView;
    /**
     * Bit layout: 0x1 showDivider, 0x2 linkText, 0x4 subtitleVisible, 0x8 contentImageVisible,
     * 0x10 contentImage, 0x20 title, 0x40 subtitle, 0x80 type, 0x100 item replaced, 0x200 full
     * refresh. Starting at -1 keeps hasPendingBindings true until the first bind.
     */
    private long dirtyFlags = -1;

    public ClickableListItemBinding(DataBindingComponent bindingComponent,
            View[] roots) {
        // Takes an array of layout roots, with the first one acting as the binding's root. The 8
        // is the number of observable slots, one per item field handled in onFieldChange.
        super(bindingComponent, roots[0], 8);
        // Gathers the twelve bound views from all the roots into one array, for example index 0 as
        // labelText and index 1 as subtitleText.
        final Object[] bindings = mapBindings(bindingComponent, roots, 12, sIncludes, sViewsWithIds);
        this.topBarrier = (Barrier) bindings[9];
        this.topBarrier.setTag(null);
        this.bottomBarrier = (Barrier) bindings[8];
        this.bottomBarrier.setTag(null);
        this.iconView = (ImageView) bindings[2];
        this.iconView.setTag(null);
        this.startGuideline = (Guideline) bindings[11];
        this.startGuideline.setTag(null);
        this.titleText = (TextView) bindings[5];
        this.titleText.setTag(null);
        this.leftIcon = (ImageView) bindings[4];
        this.leftIcon.setTag(null);
        this.rightIcon = (ImageView) bindings[3];
        this.rightIcon.setTag(null);
        this.divider = (View) bindings[7];
        this.divider.setTag(null);
        this.toggle = (SwitchCompat) bindings[6];
        this.toggle.setTag(null);
        this.endGuideline = (Guideline) bindings[10];
        this.endGuideline.setTag(null);
        this.subtitleText = (TextView) bindings[1];
        this.subtitleText.setTag(null);
        this.labelText = (TextView) bindings[0];
        this.labelText.setTag(null);
        // Tags every root with this binding, not just the first one.
        setRootTag(roots);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x200 lies in every mask tested in executeBindings, so it alone refreshes
                // the whole row.
                dirtyFlags = 0x200L;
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
            // Only variable id 104 is accepted. Any other id returns false and changes nothing.
            if (104 == variableId) {
                setItem((ClickableListItemView) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setItem(ClickableListItemView Item) {
        // The item itself is not registered, so only this setter reports its replacement, through
        // bit 0x100. isEnabled is tested under mask 0x300 alone, so it is reread only here or on
        // invalidateAll and never after a field change.
        this.clickableListItemView = Item;
        synchronized(this) {
            dirtyFlags |= 0x100L;
        }
        // Announces the change under the same id 104 that setVariable accepts.
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot order must match the updateRegistration calls: 0 showDivider, 1 linkText, 2
        // subtitleVisible, 3 contentImageVisible, 4 contentImage, 5 title, 6 subtitle, 7 type.
        switch (localFieldId) {
            case 0 :
                return onChangeItemDividerVisible((ObservableBoolean) object
                    , fieldId);
            case 1 :
                return onChangeItemLabel((ObservableField<String>) object
                    , fieldId);
            case 2 :
                return onChangeItemSubtitleVisible((ObservableBoolean) object
                    , fieldId);
            case 3 :
                return onChangeItemIconVisible((ObservableBoolean) object
                    , fieldId);
            case 4 :
                return onChangeItemIconResource((ObservableInt) object
                    , fieldId);
            case 5 :
                return onChangeItemTitle((ObservableField<String>) object
                    , fieldId);
            case 6 :
                return onChangeItemSubtitle((ObservableField<String>) object
                    , fieldId);
            case 7 :
                return onChangeItemType((ObservableField<ClickableListItemView.ListItemType>) object
                    , fieldId);
        }
        return false;
    }
    private boolean onChangeItemDividerVisible(ObservableBoolean ItemDividerVisible
, int fieldId) {
        // Only a whole-value change (BR._all) marks the flag. Any other field id returns false, so
        // no rebind follows. The same rule holds for the seven handlers below.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemLabel(ObservableField<String> ItemLabel
, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemSubtitleVisible(ObservableBoolean ItemSubtitleVisible
, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemIconVisible(ObservableBoolean ItemIconVisible
, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemIconResource(ObservableInt ItemIconResource
, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemTitle(ObservableField<String> ItemTitle
, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemSubtitle(ObservableField<String> ItemSubtitle
, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemType(ObservableField<ClickableListItemView.ListItemType> ItemType
, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen under the lock. A field change arriving mid-pass sets
            // fresh bits and triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableBoolean itemDividerVisible = null;
        ObservableField<String> itemLabel = null;
        ObservableBoolean itemSubtitleVisible = null;
        ObservableBoolean itemIconVisible = null;
        ObservableInt itemIconResource = null;
        ObservableField<String> itemTitle = null;
        ObservableField<String> itemSubtitle = null;
        ObservableField<ClickableListItemView.ListItemType> itemType = null;
        boolean itemDividerVisibleGet = false;
        java.lang.String itemLabelGet = null;
        boolean itemSubtitleVisibleGet = false;
        boolean itemEnabled = false;
        boolean itemIconVisibleGet = false;
        int itemIconResourceGet = 0;
        java.lang.String itemTitleGet = null;
        java.lang.String itemSubtitleGet = null;
        ClickableListItemView.ListItemType itemTypeGet = null;
        boolean itemTypeEqualsListItemTypeDROPDOWN = false;
        boolean itemTypeEqualsListItemTypeSWITCH = false;
        boolean itemTypeEqualsListItemTypeCARET = false;
        boolean itemTypeEqualsListItemTypeLINKTEXT = false;
        ColorStateList labelTextAndroidColor = null;
        // Uses one local copy of the item for the whole pass.
        ClickableListItemView clickableListItemView = this.clickableListItemView;

        // 0x3ff covers every stored bit, so this block is skipped only when nothing is pending.
        if ((dirtyFlags & 0x3ffL) != 0) {


                if ((dirtyFlags & 0x301L) != 0) {
                        if (clickableListItemView != null) {
                            // read clickableListItemView.showDivider
                            itemDividerVisible = clickableListItemView.showDivider;
                        }
                        // Re-registering slot 0 each pass moves observation to the current item's
                        // field. A null item or field unregisters the slot and leaves the value
                        // false, which hides the divider.
                        updateRegistration(0, itemDividerVisible);


                        if (itemDividerVisible != null) {
                            // read clickableListItemView.showDivider.get()
                            itemDividerVisibleGet = itemDividerVisible.get();
                        }
                }
                if ((dirtyFlags & 0x302L) != 0) {
                        if (clickableListItemView != null) {
                            // read clickableListItemView.linkText
                            itemLabel = clickableListItemView.linkText;
                        }
                        updateRegistration(1, itemLabel);


                        if (itemLabel != null) {
                            // read clickableListItemView.linkText.get()
                            itemLabelGet = itemLabel.get();
                        }
                }
                if ((dirtyFlags & 0x304L) != 0) {
                        if (clickableListItemView != null) {
                            // read clickableListItemView.subtitleVisible
                            itemSubtitleVisible = clickableListItemView.subtitleVisible;
                        }
                        updateRegistration(2, itemSubtitleVisible);


                        if (itemSubtitleVisible != null) {
                            // read clickableListItemView.subtitleVisible.get()
                            itemSubtitleVisibleGet = itemSubtitleVisible.get();
                        }
                }
                if ((dirtyFlags & 0x300L) != 0) {


                        // enabled is a plain getter with no slot, so changes to it are not
                        // observed.
                        if (clickableListItemView != null) {
                            // read clickableListItemView.enabled
                            itemEnabled = clickableListItemView.isEnabled();
                        }
                }
                if ((dirtyFlags & 0x308L) != 0) {
                        if (clickableListItemView != null) {
                            // read clickableListItemView.contentImageVisible
                            itemIconVisible = clickableListItemView.contentImageVisible;
                        }
                        updateRegistration(3, itemIconVisible);


                        if (itemIconVisible != null) {
                            // read clickableListItemView.contentImageVisible.get()
                            itemIconVisibleGet = itemIconVisible.get();
                        }
                }
                if ((dirtyFlags & 0x310L) != 0) {
                        if (clickableListItemView != null) {
                            // read clickableListItemView.contentImage
                            itemIconResource = clickableListItemView.contentImage;
                        }
                        updateRegistration(4, itemIconResource);


                        // A null item or null contentImage leaves the resource as 0.
                        if (itemIconResource != null) {
                            // read clickableListItemView.contentImage.get()
                            itemIconResourceGet = itemIconResource.get();
                        }
                }
                if ((dirtyFlags & 0x320L) != 0) {
                        if (clickableListItemView != null) {
                            // read clickableListItemView.title
                            itemTitle = clickableListItemView.title;
                        }
                        updateRegistration(5, itemTitle);


                        if (itemTitle != null) {
                            // read clickableListItemView.title.get()
                            itemTitleGet = itemTitle.get();
                        }
                }
                if ((dirtyFlags & 0x340L) != 0) {
                        if (clickableListItemView != null) {
                            // read clickableListItemView.subtitle
                            itemSubtitle = clickableListItemView.subtitle;
                        }
                        updateRegistration(6, itemSubtitle);


                        if (itemSubtitle != null) {
                            // read clickableListItemView.subtitle.get()
                            itemSubtitleGet = itemSubtitle.get();
                        }
                }
                if ((dirtyFlags & 0x380L) != 0) {
                        if (clickableListItemView != null) {
                            // read clickableListItemView.type
                            itemType = clickableListItemView.type;
                        }
                        updateRegistration(7, itemType);


                        if (itemType != null) {
                            // read clickableListItemView.type.get()
                            itemTypeGet = itemType.get();
                        }
                        // A null type makes all four comparisons false. No accessory view shows,
                        // and the label takes the primary color.
                        itemTypeEqualsListItemTypeDROPDOWN = (itemTypeGet) == (ClickableListItemView.ListItemType.DROPDOWN);
                        itemTypeEqualsListItemTypeSWITCH = (itemTypeGet) == (ClickableListItemView.ListItemType.SWITCH);
                        itemTypeEqualsListItemTypeCARET = (itemTypeGet) == (ClickableListItemView.ListItemType.CARET);
                        itemTypeEqualsListItemTypeLINKTEXT = (itemTypeGet) == (ClickableListItemView.ListItemType.LINK_TEXT);
                        if((dirtyFlags & 0x380L) != 0) {
                            if(itemTypeEqualsListItemTypeDROPDOWN) {
                                    dirtyFlags |= 0x800L;
                            }
                            else {
                                    dirtyFlags |= 0x400L;
                            }
                        }
                        // dropdown items show the label in the link color
                        labelTextAndroidColor = ((itemTypeEqualsListItemTypeDROPDOWN) ? (getColorStateListFromResource(this.labelText, R.color.link_type_color)) : (getColorStateListFromResource(this.labelText, R.color.primary_type_color)));
                }
        }
        if ((dirtyFlags & 0x310L) != 0) {

            // Passes the resource int, possibly 0, to DrawerItem.setIconResource. Icon visibility
            // is set separately from contentImageVisible.
            DrawerItem.setIconResource(this.iconView, itemIconResourceGet);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            BindingUtils.setVisible(this.iconView, itemIconVisibleGet);
        }
        if ((dirtyFlags & 0x300L) != 0) {

            // Only the title's enabled state follows the item. The other views are not enabled or
            // disabled here.
            this.titleText.setEnabled(itemEnabled);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, itemTitleGet);
        }
        // Example: type SWITCH shows only the toggle, hides labelText, leftIcon and rightIcon, and
        // gives the label the primary color. DROPDOWN shows leftIcon and uses the link color.
        if ((dirtyFlags & 0x380L) != 0) {

            // labelText, the link, is shown only for LINK_TEXT items; titleText shows for every
            // type.
            BindingUtils.setVisible(this.labelText, itemTypeEqualsListItemTypeLINKTEXT);
            BindingUtils.setVisible(this.leftIcon, itemTypeEqualsListItemTypeDROPDOWN);
            BindingUtils.setVisible(this.rightIcon, itemTypeEqualsListItemTypeCARET);
            BindingUtils.setVisible(this.toggle, itemTypeEqualsListItemTypeSWITCH);
            this.labelText.setTextColor(labelTextAndroidColor);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            BindingUtils.setVisible(this.divider, itemDividerVisibleGet);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, itemSubtitleGet);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            // Subtitle text and subtitle visibility come from separate fields, so a subtitle can
            // be set while hidden.
            BindingUtils.setVisible(this.subtitleText, itemSubtitleVisibleGet);
        }
        // The label text is set from linkText whether or not the type makes labelText visible.
        if ((dirtyFlags & 0x302L) != 0) {

            TextViewBindingAdapter.setText(this.labelText, itemLabelGet);
        }
    }

    public static ClickableListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ClickableListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates view_clickable_list_item and builds the binding for it. The
        // result is then cast to this class.
        return (ClickableListItemBinding)DataBindingUtil.inflate(inflater, R.layout.view_clickable_list_item, root, attachToRoot, bindingComponent);
    }
}
