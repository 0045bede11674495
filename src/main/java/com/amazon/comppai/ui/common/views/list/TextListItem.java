package com.amazon.comppai.ui.common.views.list;

/**
 * Subclass of {@link ListItem} for showing the list item with a text.
 */
public abstract class TextListItem extends ListItem {

    /**
     * Text shown on list item view.
     */
    private android.databinding.ObservableField<CharSequence> text = new android.databinding.ObservableField<>();

    /**
     * The text is set once here; there is no setter.
     */
    TextListItem(CharSequence text) {
        this.text.set(text);
    }

    public CharSequence getText() {
        return text.get();
    }
}
