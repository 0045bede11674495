package com.amazon.comppai.ui.common.views.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.databinding.ClickableListItemBinding;
import com.amazon.comppai.utils.ResourceUtils;

/**
 * A clickable list item view whose look is chosen by {@link ClickableListItemView#type}.
 *
 * When {@link ClickableListItemView#type} is set to {@link ListItemType#SWITCH}, clicking the
 * whole view toggles the switch widget.
 *
 * An optional divider can be shown under the item.  Call {@link ClickableListItemView#setShowDivider(boolean)} with true
 * to show it.
 *
 * Dividers will be shown by default
 *
 */
public class ClickableListItemView extends ConstraintLayout {

    /**
     * The ordinal of each constant is the integer read from the type attribute in applyAttributes,
     * so reordering or inserting constants changes what existing layouts select.
     */
    public enum ListItemType {
        CARET, LINK_TEXT, SWITCH, DROPDOWN, NONE
    }

    private final ClickableListItemBinding binding;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public final ObservableField<ListItemType> type = new ObservableField<>(ListItemType.CARET);
    public final ObservableBoolean showDivider = new ObservableBoolean(true);
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> subtitle = new ObservableField<>();
    public final ObservableBoolean subtitleVisible = new ObservableBoolean(true);
    public final ObservableField<String> linkText = new ObservableField<>();
    public final ObservableBoolean contentImageVisible = new ObservableBoolean(false);
    public final ObservableInt contentImage = new ObservableInt();

    public ClickableListItemView(@NonNull Context context) {
        this(context, null);
    }

    public ClickableListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableListItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = ClickableListItemBinding.inflate(LayoutInflater.from(context), this, true);
        binding.setItem(this);

        // apply layout params during inflation
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setMinHeight((int) getResources().getDimension(R.dimen.list_item_large_height));

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        setBackgroundResource(outValue.resourceId);

        if (attrs != null) {
            applyAttributes(attrs);
        }
    }

    /**
     * Each attribute goes through the public setter, so XML values follow the same empty-string
     * and -1 rules as code callers.
     */
    private void applyAttributes(@NonNull AttributeSet attrs) {
        // The type integer is used directly as an index into ListItemType.values(), so a value
        // outside 0 to 4 throws instead of falling back to CARET.
        final TypedArray attrArray = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.ClickableListItemView, 0, 0);

        // indices into the ClickableListItemView styleable
        setType(ListItemType.values()[attrArray.getInteger(3, ListItemType.CARET.ordinal())]);
        setEnabled(attrArray.getBoolean(1, true));
        setShowDivider(attrArray.getBoolean(4, true));

        setTitle(attrArray.getString(7));
        // -1 is the "not set" marker that applyTextAppearance skips, which keeps the layout's own
        // text style.
        setTitleAppearance(attrArray.getResourceId(8, -1));
        // Integer.MAX_VALUE is the unlimited default; setTitleMaxLines turns ellipsizing off for
        // exactly that value.
        setTitleMaxLines(attrArray.getInt(9, Integer.MAX_VALUE));

        setSubtitle(attrArray.getString(5));
        setSubtitleAppearance(attrArray.getResourceId(6, -1));

        setLinkText(attrArray.getString(2));

        setContentImage(attrArray.getResourceId(0, -1));

        // Recycle only after the last read; the array must not be touched afterwards.
        attrArray.recycle();
    }

    /**
     * Only SWITCH installs a click listener, and switching to another type does not remove it. A
     * later setOnClickListener call replaces the toggle behaviour, so set the type first.
     */
    public void setType(@NonNull ListItemType type) {
        this.type.set(type);
        if (type == ListItemType.SWITCH) {
            setOnClickListener((View) -> {
                // Pressing the whole view will toggle the switch.
                binding.toggle.setPressed(true);
                binding.toggle.toggle();
                binding.toggle.setPressed(false);
            });
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Children are disabled as well so their state-based styling follows the row. The touch
        // overrides below read isEnabled() to block input.
        binding.titleText.setEnabled(enabled);
        binding.subtitleText.setEnabled(enabled);
        binding.rightIcon.setEnabled(enabled);
        binding.labelText.setEnabled(enabled);
        binding.toggle.setEnabled(enabled);
        binding.divider.setEnabled(enabled);
        binding.leftIcon.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    /**
     * Show a divider under the item
     */
    public void setShowDivider(boolean showDivider) {
        this.showDivider.set(showDivider);
    }

    /**
     * Sets the title text
     */
    public void setTitle(@Nullable String title) {
        // A null or empty title leaves the previous title in place, so this cannot clear it.
        if (!TextUtils.isEmpty(title)) {
            this.title.set(title);
        }
    }

    /**
     * Applies a style for title text view
     */
    public void setTitleAppearance(int titleAppearance) {
        applyTextAppearance(binding.titleText, titleAppearance);
    }

    /**
     * Sets the amount of lines for the title to display before ellipsizing
     * Defaults to unlimited
     */
    public void setTitleMaxLines(int titleMaxLines) {
        binding.titleText.setMaxLines(titleMaxLines);
        // Only a finite limit ellipsizes; for example 2 lines ends the second line with an
        // ellipsis.
        TextUtils.TruncateAt ellipsize = (titleMaxLines == Integer.MAX_VALUE) ? null : TextUtils.TruncateAt.END;
        binding.titleText.setEllipsize(ellipsize);
    }

    /**
     * Set the subtitle text
     * If the string is empty, the view is set to gone
     */
    public void setSubtitle(@Nullable String subtitle) {
        // An empty subtitle only hides the view; the old text stays in the field and reappears if
        // the view is made visible again.
        if (TextUtils.isEmpty(subtitle)) {
            subtitleVisible.set(false);
        } else {
            subtitleVisible.set(true);
            this.subtitle.set(subtitle);
        }
    }

    /**
     * Applies a style to the subtitle text view
     */
    public void setSubtitleAppearance(int subtitleAppearance) {
        applyTextAppearance(binding.subtitleText, subtitleAppearance);
    }

    /**
     * Set the link text
     */
    public void setLinkText(@Nullable String linkText) {
        // As with the title, null or empty leaves the current link text unchanged.
        if (!TextUtils.isEmpty(linkText)) {
            this.linkText.set(linkText);
        }
    }

    /**
     * Sets the content image of the list item; -1 hides it
     */
    public void setContentImage(@DrawableRes int drawable) {
        // -1 hides the image but keeps the last drawable id in contentImage.
        if (drawable == -1) {
            contentImageVisible.set(false);
        } else {
            contentImageVisible.set(true);
            contentImage.set(drawable);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Routing depends on the type at call time: in LINK_TEXT only the link text is clickable.
        // Changing the type afterwards does not move an existing listener.
        if (type.get() == ListItemType.LINK_TEXT) {
            binding.labelText.setOnClickListener(onClickListener);
        } else {
            super.setOnClickListener(onClickListener);
        }
    }

    /**
     * Kept so setChecked can reattach it after a silent change.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener changeListener) {
        this.checkedChangeListener = changeListener;
        binding.toggle.setOnCheckedChangeListener(changeListener);
    }

    public void setChecked(boolean isChecked) {
        // The listener is detached, the state set and the listener restored in this order so a
        // programmatic change fires no callback.
        binding.toggle.setOnCheckedChangeListener(null); // prevent callback for programmatic change
        binding.toggle.setChecked(isChecked);
        binding.toggle.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Returns the checked state of the switch widget.
     * Note: for correct results make sure that the views state is of type SWITCH.
     *
     * @return Returns the current checked state of the switch widget.
     */
    public boolean isChecked() {
        return binding.toggle.isChecked();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled row consumes no touches.
        return isEnabled() && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A disabled row intercepts every touch, so none reach the switch, link text or other
        // children.
        return !isEnabled() || super.onInterceptTouchEvent(event);
    }

    @Override
    @SuppressLint("GetContentDescriptionOverride")
    public CharSequence getContentDescription() {
        CharSequence contentDescription;
        // For SWITCH and DROPDOWN the text is rebuilt on every call and written back through
        // setContentDescription, so it follows the current title and checked state. For example,
        // "Wi-Fi" plus the on string gives "Wi-Fi. " followed by that string.
        switch (type.get()) {
            case SWITCH:
                final String onOrOff = getContext().getString(binding.toggle.isChecked() ? R.string.switch_enabled : R.string.switch_disabled);
                contentDescription = binding.titleText.getText() + ". " + onOrOff;
                setContentDescription(contentDescription);
                break;
            case DROPDOWN:
                contentDescription = binding.titleText.getText() + ". " + ResourceUtils.getString(R.string.dropdown_menu);
                setContentDescription(contentDescription);
                break;
            case CARET:
            case LINK_TEXT:
            case NONE:
            default:
                contentDescription = super.getContentDescription();
        }
        return contentDescription;
    }

    private void applyTextAppearance(@NonNull final TextView textView, final int textAppearance) {
        // -1 means no appearance was given, and the current style is kept.
        if (textAppearance != -1) {
            TextViewCompat.setTextAppearance(textView, textAppearance);
        }
    }
}
