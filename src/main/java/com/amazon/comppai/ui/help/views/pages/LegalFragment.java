/*
 * Legal help page that inflates fragment_help_legal through data binding and passes it the
 * HelpNavigator host obtained in HelpPageFragment.onAttach.
 */
package com.amazon.comppai.ui.help.views.pages;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.R;
import com.amazon.comppai.databinding.FragmentHelpLegalBinding;

public class LegalFragment extends HelpPageFragment {
    public LegalFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        FragmentHelpLegalBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_help_legal, container, false);
        binding.setNavigator(host);
        return binding.getRoot();
    }
}
