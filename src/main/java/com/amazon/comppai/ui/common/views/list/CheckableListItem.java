package com.amazon.comppai.ui.common.views.list;

/**
 * Abstract class for list item which can be checked and have checkable accessory.
 */
abstract class CheckableListItem extends TextListItem implements Checkable, Selectable {

    /**
     * Represents whether the item is selected.
     */
    private android.a.i<Boolean> checkedState = new android.a.i<>();

    private android.a.i<Boolean> enabledState = new android.a.i<>();

    /**
     * Starts unchecked and enabled.
     */
    CheckableListItem(CharSequence text) {
        super(text);
        checkedState.a(false);
        enabledState.a(true);
    }

    @Override
    public boolean isSelectedState() {
        return checkedState.b();
    }

    @Override
    public void setChecked(boolean state) {
        checkedState.a(state);
    }

    public void setEnabledState(boolean enabledState) {
        this.enabledState.a(enabledState);
    }

    @Override
    public boolean isChecked() {
        return enabledState.b();
    }
}
