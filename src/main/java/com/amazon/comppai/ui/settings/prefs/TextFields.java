/*
 * Holds three display strings that start empty, with getters that turn a stored null into an empty
 * string.
 */
package com.amazon.comppai.ui.settings.prefs;

/**
 * Holds a title, subtitle and description; the getters never return null.
 */
public class TextFields {

    private String title = "";
    private String subtitle = "";
    private String description = "";

    public TextFields() {
    }

    public String getTitle() {
        return (this.title == null) ? "" : title;
    }

    /**
     * Null is accepted and stored as is; only the getters replace it with an empty string.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return (this.subtitle == null) ? "" : subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return (this.description == null) ? "" : description;
    }

}
