/*
 * Keeps the views of one navigation drawer row in step with a DrawerItem. The constructor maps
 * five views from the layout. setItem or setVariable then store the item and mark dirty bits in
 * mDirtyFlags. Property changes reported by the registered item arrive through onFieldChange and
 * onChangeItem, which set narrower bits. executeBindings later swaps mDirtyFlags for zero under
 * the object's monitor and refreshes only the views whose mask overlaps the bits it took. Every
 * flag read and write uses that same monitor.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.comppai.ui.main.drawer.DrawerItem;

/**
 * Bit layout: 0x1 is the whole item, 0x2, 0x4, 0x8 and 0x10 are single item properties, and 0x20
 * is the full refresh from invalidateAll. 0x40 and 0x80 appear only in the local copy inside
 * executeBindings.
 */
public class NavigationListItemBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * With no id table, mapBindings finds all five views through their binding tags.
     */
    private static final SparseIntArray viewsWithIds = null;
    // bit set of the bindings that still have to be executed
    private long mDirtyFlags = -1L;
    // views
    public final ImageView image;
    private final ConstraintLayout root;
    private final View indicator;
    public final TextView title;
    public final TextView subtitle;
    // variables
    private DrawerItem item;

    public NavigationListItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed slot, which setItem fills with updateRegistration(0, item).
        super(bindingComponent, root, 1);
        // Slot indexes: 0 root, 1 image, 2 subtitle, 3 title, 4 indicator.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.image = (ImageView) bindings[1];
        this.image.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.indicator = (View) bindings[4];
        this.indicator.setTag(null);
        this.title = (TextView) bindings[3];
        this.title.setTag(null);
        this.subtitle = (TextView) bindings[2];
        this.subtitle.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 0x20 and asks for a rebind, so the first pass fills every
        // view.
        invalidateAll();
    }

    /**
     * Sets the flags to 0x20 only. Every mask in executeBindings() includes 0x20, so the next executeBindings() pass refreshes
     * every view.
     */
    public void invalidateAll() {
        synchronized (this) {
                    mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including 0x20 from invalidateAll, counts as pending until
            // executeBindings resets the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 36 is the only id this binding accepts. Any other id returns false so the caller can
        // tell the variable was not taken.
        if (36 == variableId) {
            setItem((DrawerItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets 0x1, which every mask in executeBindings() includes, so a new item refreshes all views. A null item
     * is allowed: executeBindings() then binds defaults (no text, icon id 0).
     */
    public void setItem(DrawerItem item) {
        // Moves observation from the old item to the new one, so property changes of the current
        // item reach onFieldChange with local id 0.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that variable 36 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the only registered slot, matching the 1 passed to the super constructor.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((DrawerItem) object, fieldId);
        }
        return false;
    }

    // maps the changed property id of the item to its dirty flag
    private boolean onChangeItem(DrawerItem Item, int fieldId) {
        // BR._all means the whole item changed, so 0x1 refreshes every view. Each other id sets
        // one bit. For example, 30 sets 0x2, which only the 0x23 mask tests, so only the icon and
        // its visibility are rebound. Unknown ids return false and mark nothing.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 99) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 94) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 88) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }




    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags inside one lock means a change that arrives during this
            // pass sets bits for the next pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DrawerItem item = this.item;
        boolean showDividerItem = false;
        java.lang.String subtitleItem = null;
        java.lang.String descriptionItem = null;
        java.lang.String titleItem = null;
        boolean hasSubtitle = false;
        java.lang.String labelItem = null;
        int iconResIdItem = 0;
        boolean hasIcon = false;
        int iconVisibility = 0;

        // 0x3f covers every bit a setter can set (0x1 through 0x20), so the reads below are
        // skipped only when nothing is dirty.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    if (item != null) {
                        // read item.showDivider
                        showDividerItem = item.shouldShowDivider();
                    }
            }
            if ((dirtyFlags & 0x21L) != 0) {

                    if (item != null) {
                        // read item.description
                        descriptionItem = item.getDescription();
                        // read item.title
                        titleItem = item.getTitle();
                    }
            }
            if ((dirtyFlags & 0x25L) != 0) {

                    if (item != null) {
                        // read item.label
                        labelItem = item.getLabel();
                    }
            }
            // A null item or an empty subtitle gives hasSubtitle false.
            if ((dirtyFlags & 0x29L) != 0) {

                    if (item != null) {
                        // read item.subtitle
                        subtitleItem = item.getSubtitle();
                    }


                    // read !TextUtils.isEmpty(item.subtitle)
                    hasSubtitle = !TextUtils.isEmpty(subtitleItem);
            }
            if ((dirtyFlags & 0x23L) != 0) {

                    if (item != null) {
                        // read item.iconResId
                        iconResIdItem = item.getIconResId();
                    }


                    // read (item.iconResId) != (0)
                    hasIcon = iconResIdItem != 0;
                if((dirtyFlags & 0x23L) != 0) {
                    if(hasIcon) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read ((item.iconResId) != (0)) ? (View.VISIBLE) : (View.INVISIBLE)
                    iconVisibility = ((hasIcon) ? (View.VISIBLE) : (View.INVISIBLE));
            }
        }
        if ((dirtyFlags & 0x21L) != 0) {

            // The content descriptions are set only when getBuildSdkInt() returns 4 or more. The other updates
            // in this method have no such guard.
            if (getBuildSdkInt() >= 4) {
                this.image.setContentDescription(descriptionItem);
                this.root.setContentDescription(titleItem);
            }
        }
        if ((dirtyFlags & 0x23L) != 0) {

            DrawerItem.setIconResource(this.image, iconResIdItem);
            this.image.setVisibility(iconVisibility);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            BindingUtils.setVisible(this.indicator, showDividerItem);
        }
        // The view named title receives the subtitle text, and its visibility follows hasSubtitle.
        if ((dirtyFlags & 0x29L) != 0) {

            TextViewBindingAdapter.setText(this.title, subtitleItem);
            BindingUtils.setVisible(this.title, hasSubtitle);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // The view named subtitle receives the label. It is rebound by 0x4, 0x1 or 0x20.
            TextViewBindingAdapter.setText(this.subtitle, labelItem);
        }
    }

    public static NavigationListItemBinding inflate(View root, DataBindingComponent bindingComponent) {
        // The tag must match this layout's name, otherwise the slot casts could hit views from
        // another layout. A mismatch throws instead.
        if (!"layout/navigation_list_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new NavigationListItemBinding(bindingComponent, root);
    }

}
