/*
 * Binds one PlanListItem to a row with an image and two text views. setBanner or setVariable
 * stores the item and marks 0x1, and invalidateAll marks 0x2. executeBindings reads the item's
 * public fields and writes all views when either bit is set. The item is not observed, so the
 * flags change only through these calls.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.comppai.subscription.ui.PlanListItem;
import com.amazon.comppai.ui.main.drawer.DrawerItem;

public class SubscriptionListItemBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    // bit set of the bindings that still have to be executed
    private long mDirtyFlags = -1L;
    // views
    private final RelativeLayout root;
    public final ImageView image;
    public final TextView title;
    public final TextView subtitle;
    // variables
    private PlanListItem banner;

    public SubscriptionListItemBinding(DataBindingComponent bindingComponent, View root) {
        // Passes 0 where the other bindings pass 1. setBanner and onFieldChange(int, Object, int) below
        // register no property-change handling.
        super(bindingComponent, root, 0);
        // Four slots, all found through binding tags: 0 root, 1 image, 2 subtitle, 3 title.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.image = (ImageView) bindings[1];
        this.image.setTag(null);
        this.title = (TextView) bindings[3];
        this.title.setTag(null);
        this.subtitle = (TextView) bindings[2];
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                    // 0x2 is inside the 0x3 mask, so the first pass writes every view.
                    mDirtyFlags = 0x2L;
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
        // The item is accepted only under id 36. Any other id returns false.
        if (36 == variableId) {
            setBanner((PlanListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The item's fields are read only in executeBindings(). Later edits to the same object show up only after
     * another setBanner or a full rebind.
     */
    public void setBanner(PlanListItem banner) {
        this.banner = banner;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners that variable 36 changed, then schedules executeBindings.
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slot is registered, so there is no field change to turn into a flag.
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping under the lock keeps bits set during this pass for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlanListItem banner = this.banner;
        java.lang.String bannerDescription = null;
        int bannerViewType = 0;
        java.lang.String bannerTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {


            if ((dirtyFlags & 0x3L) != 0) {

                    // A null banner leaves null strings and view type 0. The text views are then
                    // cleared and setIconResource gets 0.
                    if (banner != null) {
                        // read banner.description
                        bannerDescription = banner.description;
                        // read banner.viewType
                        bannerViewType = banner.viewType;
                        // read banner.title
                        bannerTitle = banner.title;
                    }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            if (getBuildSdkInt() >= 4) {
                this.image.setContentDescription(bannerTitle);
            }

            // The item's viewType is passed where the drawer row passes an icon resource id.
            DrawerItem.setIconResource(this.image, bannerViewType);

            // The view named title shows the description and the view named subtitle shows the
            // title. The title also becomes the image's content description.
            TextViewBindingAdapter.setText(this.title, bannerDescription);
            TextViewBindingAdapter.setText(this.subtitle, bannerTitle);
        }
    }

    public static SubscriptionListItemBinding inflate(View root, DataBindingComponent bindingComponent) {
        // A view whose tag names a different layout is rejected before any slot is cast.
        if (!"layout/subscription_list_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new SubscriptionListItemBinding(bindingComponent, root);
    }

}
