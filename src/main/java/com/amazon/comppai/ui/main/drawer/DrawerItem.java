/*
 * Immutable model for one navigation drawer row: its title, optional subtitle and description,
 * icon resource, click action, item type, divider flag and analytics tag. Each field is set only
 * in the constructor and no setters exist, so a changed drawer is built from new items.
 */
package com.amazon.comppai.ui.main.drawer;

import android.widget.ImageView;

import com.amazon.comppai.ui.main.views.adapters.NavigationAdapter.ItemType;

/**
 * Model for a navigation drawer item.
 */
public class DrawerItem extends android.databinding.BaseObservable {

    private String title;
    private String subtitle;
    private String description;
    private int iconResId;
    private ClickListener clickListener;
    private ItemType itemType;
    private boolean showDivider;
    private final String analyticsTag;

    /**
     * Static helper that sets resId as the image of the given ImageView.
     */
    public static void setIconResource(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    public DrawerItem(String title, String subtitle, int iconResId, ClickListener clickListener, ItemType itemType, boolean showDivider, String analyticsTag, String description) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconResId = iconResId;
        this.clickListener = clickListener;
        this.itemType = itemType;
        this.showDivider = showDivider;
        this.analyticsTag = analyticsTag;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the same value as getTitle.
     */
    public String getLabel() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIconResId() {
        return iconResId;
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Converts the item type enum to the int that the adapter uses as a view type.
     */
    public int getItemViewType() {
        return itemType.getValue();
    }

    public boolean shouldShowDivider() {
        return showDivider;
    }

    public String getAnalyticsTag() {
        return analyticsTag;
    }

    /**
     * Action run when the row is clicked. It may be null, as it is for the header item.
     */
    public interface ClickListener {
        void onClick();
    }
}
