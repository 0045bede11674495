/*
 * Shows the edit-wifi layout bound to a new ContinueViewModel.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.fragment.BindingFragment;
import com.amazon.comppai.ui.oobe.setup.ContinueViewModel;

public class EditWifiFragment extends BindingFragment {

    private static final String TAG = EditWifiFragment.class.getSimpleName();

    private ContinueViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view model is made on each view creation, so nothing carries over when the view is
        // recreated.
        viewModel = new ContinueViewModel();
        return inflateBinding(inflater, container, R.layout.fragment_oobe_edit_wifi, viewModel);
    }
}
