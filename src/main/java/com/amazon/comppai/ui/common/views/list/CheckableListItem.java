/*
 * Holds checked and enabled state for a text row in observable fields, so bound views update when
 * setChecked or setEnabledState change them.
 */
package com.amazon.comppai.ui.common.views.list;

/**
 * Abstract class for list item which can be checked and have checkable accessory.
 */
abstract class CheckableListItem extends TextListItem implements Checkable, Selectable {

    /**
     * Represents whether the item is selected.
     */
    private android.databinding.ObservableField<Boolean> checkedState = new android.databinding.ObservableField<>();

    private android.databinding.ObservableField<Boolean> enabledState = new android.databinding.ObservableField<>();

    /**
     * Both fields start set, unchecked and enabled, so isSelectedState and isEnabledState never
     * unbox a null.
     */
    CheckableListItem(CharSequence text) {
        super(text);
        checkedState.set(false);
        enabledState.set(true);
    }

    @Override
    public boolean isSelectedState() {
        return checkedState.get();
    }

    @Override
    public void setChecked(boolean state) {
        checkedState.set(state);
    }

    public void setEnabledState(boolean enabledState) {
        this.enabledState.set(enabledState);
    }

    @Override
    public boolean isEnabledState() {
        return enabledState.get();
    }

    public boolean isEnabled() {
        return isEnabledState();
    }
}
