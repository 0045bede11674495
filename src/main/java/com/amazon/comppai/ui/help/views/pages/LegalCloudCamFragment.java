package com.amazon.comppai.ui.help.views.pages;

import android.a.e;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.R;
import com.amazon.comppai.databinding.FragmentHelpLegalCloudCamBinding;

/**
 * Static legal page whose bound layout navigates through the attached HelpNavigator.
 */
public class LegalCloudCamFragment extends HelpPageFragment {
    public LegalCloudCamFragment() {
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentHelpLegalCloudCamBinding binding = e.a(inflater, R.layout.fragment_help_legal_cloud_cam, container, false);
        // host is null if the activity does not implement HelpNavigator, so navigation from this
        // page would fail.
        binding.setNavigator(host);
        return binding.f();
    }
}
