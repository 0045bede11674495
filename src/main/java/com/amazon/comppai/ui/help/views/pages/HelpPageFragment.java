/*
 * Base for help pages that stores the attached activity as a HelpNavigator, which subclasses bind
 * into their layouts.
 */
package com.amazon.comppai.ui.help.views.pages;

import android.content.Context;

import com.amazon.comppai.ui.common.views.fragment.BindingFragment;
import com.amazon.comppai.ui.help.views.navigation.HelpNavigator;
import com.amazon.comppai.utils.LogUtils;

public abstract class HelpPageFragment extends BindingFragment {

    protected HelpNavigator host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a HelpNavigator is only logged, which leaves host null for
        // subclasses.
        try {
            host = (HelpNavigator) context;
        } catch (ClassCastException e) {
            LogUtils.logException("HelpPagePresenterFragment", "Activity does not implement required interface", e);
        }
    }
}
