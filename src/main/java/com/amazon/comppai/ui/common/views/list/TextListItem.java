package com.amazon.comppai.ui.common.views.list;

/**
 * Subclass of {@link ListItem} for showing the list item with a text.
 */
public abstract class TextListItem extends ListItem {

    /**
     * Text shown on list item view.
     */
    private android.a.i<CharSequence> text = new android.a.i<>();

    /**
     * The text is set once here; there is no setter.
     */
    TextListItem(CharSequence text) {
        this.text.a(text);
    }

    public CharSequence getText() {
        return text.b();
    }
}
