/*
 * Binds a DrawerHeaderItem to the navigation list header by putting its title, subtitle and
 * initials into three TextViews and passing flags for whether the title and subtitle are non-empty
 * to BindingUtils.setVisible. The item is observed in slot 0, so its property notifications set
 * per-property dirty bits through onChangeNavigationItem. executeBindings re-reads only the values
 * whose bits are set and then updates the matching views.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.comppai.ui.main.drawer.DrawerHeaderItem;

public class NavigationListHeaderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;
    public final TextView titleText;
    private DrawerHeaderItem navigationItem;
    private final LinearLayout rootLayout;
    private final TextView trailingText;
    private final TextView headerText;

    /**
     * Bits: 0x1 item replaced or BR._all, 0x2 property 99, 0x4 property 94, 0x8 full invalidate.
     */
    private long dirtyFlags = -1;


    public NavigationListHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Four views: index 0 the root layout, 1 trailing text, 2 title text, 3 header text.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.trailingText = (TextView) bindings[1];
        this.trailingText.setTag(null);
        this.headerText = (TextView) bindings[3];
        this.headerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x8L;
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
            setNavigationItem((DrawerHeaderItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNavigationItem(DrawerHeaderItem navigationItem) {
        // Points the slot 0 listener at the new item, so its change notifications reach
        // onFieldChange.
        updateRegistration(0, navigationItem);
        this.navigationItem = navigationItem;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNavigationItem((DrawerHeaderItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNavigationItem(DrawerHeaderItem navigationItem, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 99) {
            // text
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 94) {
            // subtext
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
            // Any other property id leaves the flags alone and returns false.
            return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.amazon.comppai.ui.main.drawer.DrawerHeaderItem navigationItem = this.navigationItem;
        java.lang.String itemText = null;
        java.lang.String itemSubtext = null;
        boolean hasItemText = false;
        java.lang.String itemInitials;
        boolean hasItemSubtext;

        // Each later mask is a subset of 0xf, so when this test fails no view is touched and the
        // defaults in the else branch are never applied.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xb = 0x8 | 0x2 | 0x1. TextUtils.isEmpty is true for both null and "", so a null
            // item or an empty title gives false.
            if ((dirtyFlags & 0xbL) != 0) {
                if (navigationItem != null) {
                    // read item.text
                    itemText = navigationItem.getTitle();
                }
                hasItemText = !TextUtils.isEmpty(itemText);
            }
            else {
                hasItemText = false;
                itemText = null;
            }
            // 0xd = 0x8 | 0x4 | 0x1, covering a subtitle change, a new item or a full invalidate.
            if ((dirtyFlags & 0xdL) != 0) {
                if (navigationItem != null) {
                    // read item.subtext
                    itemSubtext = navigationItem.getSubtitle();
                }
                else {
                    itemSubtext = null;
                }
                hasItemSubtext = !TextUtils.isEmpty(itemSubtext);
            }
            else {
                hasItemSubtext = false;
            }
            // Initials have no bit of their own and are re-read only for a new item or a full
            // invalidate (0x9 = 0x8 | 0x1).
            if ((dirtyFlags & 0x9L) != 0 && navigationItem != null) {
                // read item.initials
                itemInitials = navigationItem.getInitials();
            }
            else {
                itemInitials = null;
            }
        }
        else {
            hasItemSubtext = false;
            itemInitials = null;
            itemText = null;
        }
        // Example: a change of property 94 sets only 0x4; 0xb & 0x4 and 0x9 & 0x4 are both 0, so
        // only the header text block below runs.
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, itemText);
            BindingUtils.setVisible(this.titleText, hasItemText);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // The initials go into the trailing text view.
            TextViewBindingAdapter.setText(this.trailingText, itemInitials);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The subtitle fills headerText, not titleText.
            TextViewBindingAdapter.setText(this.headerText, itemSubtext);
            BindingUtils.setVisible(this.headerText, hasItemSubtext);
        }
    }
    public static NavigationListHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not the navigation_list_header layout tag.
        if (!"layout/navigation_list_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NavigationListHeaderBinding(bindingComponent, view);
    }

}
