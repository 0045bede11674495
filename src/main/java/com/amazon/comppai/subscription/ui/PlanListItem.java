package com.amazon.comppai.subscription.ui;

/**
 * Holds information for an item in the subscription list
 */
public class PlanListItem {
    /**
     * The view type is stored here, but SubscriptionAdapter decides row types by position and does
     * not read this field.
     */
    public final int viewType;
    public final String title, description;

    public PlanListItem(int viewType, String title, String description) {
        this.viewType = viewType;
        this.title = title;
        this.description = description;
    }
}
