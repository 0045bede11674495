package com.amazon.comppai.ui.common.views.fragments;

import com.amazon.comppai.ui.common.views.fragment.BindingFragment;

/**
 * Base of the app's content fragments: a {@link BindingFragment} inflating its layout through data
 * binding.
 */
public abstract class BaseFragment extends BindingFragment {
}
