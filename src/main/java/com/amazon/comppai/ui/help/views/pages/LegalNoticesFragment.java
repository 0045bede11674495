/*
 * Legal notices page built the same way as the other help pages: a data-bound layout is given the
 * host navigator and returned as the fragment's view.
 */
package com.amazon.comppai.ui.help.views.pages;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.R;
import com.amazon.comppai.databinding.FragmentHelpLegalNoticesBinding;

public class LegalNoticesFragment extends HelpPageFragment {
    public LegalNoticesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentHelpLegalNoticesBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_help_legal_notices, container, false);
        // If the activity does not implement HelpNavigator, a null host is passed through
        // unchanged.
        binding.setNavigator(host);
        return binding.getRoot();
    }
}
