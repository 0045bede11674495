/*
 * Holds the icon, its accessibility description and the two texts for an empty screen, all fixed
 * at construction.
 */
package com.amazon.comppai.ui.empty;

/**
 * What an empty screen shows: an icon that can be tapped, a title and a subtitle.
 */
public class EmptyContentViewModel {

    public final int iconResId;
    /**
     * Describes the icon for accessibility services.
     */
    public final String contentDescription;
    public final String title;
    public final String subtitle;

    public EmptyContentViewModel(int iconResId, String contentDescription, String title,
            String subtitle) {
        this.iconResId = iconResId;
        this.contentDescription = contentDescription;
        this.title = title;
        this.subtitle = subtitle;
    }
}
