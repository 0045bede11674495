/*
 * Immutable data for the fragment_error layout: the fields are public and final, so the binding
 * reads them directly.
 */
package com.amazon.comppai.ui.error.model;

import android.databinding.BaseObservable;
import android.view.View;

/**
 * What an error screen shows: texts, an icon (-1 for none) and its two buttons. A missing text or
 * button text hides its view.
 */
public class ErrorItem extends BaseObservable {
    public final String title;
    public final String subtitle;
    /**
     * Extra detail text, set only when the error screen was given a description.
     */
    public final String description;
    public final int iconResId;
    public final String primaryText;
    public final String secondaryText;
    /**
     * Each listener pairs with the button text just above it; ErrorFragment's listeners record a
     * metric and then post an event.
     */
    public final View.OnClickListener primaryClickListener;
    public final View.OnClickListener secondaryClickListener;

    public ErrorItem(String title, String subtitle, String description, int iconResId,
                     String primaryText, View.OnClickListener primaryClickListener,
                     String secondaryText, View.OnClickListener secondaryClickListener) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.iconResId = iconResId;
        this.primaryText = primaryText;
        this.primaryClickListener = primaryClickListener;
        this.secondaryText = secondaryText;
        this.secondaryClickListener = secondaryClickListener;
    }
}
