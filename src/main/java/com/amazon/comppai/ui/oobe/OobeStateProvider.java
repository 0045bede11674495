/*
 * Step-based screen source. OobeStateManager implements it raw, so its T is Object.
 */
package com.amazon.comppai.ui.oobe;

import com.amazon.comppai.ui.common.views.fragment.BindingFragment;

public interface OobeStateProvider<T> {
    BindingFragment getViewFor(T viewKey);

    BindingFragment getCurrentView();

    String getTitle();

    T getState();
}
