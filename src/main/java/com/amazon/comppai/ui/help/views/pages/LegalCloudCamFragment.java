/*
 * Help page that inflates its legal layout through data binding and gives it the navigator
 * captured in onAttach, so the layout's bindings can reach the host activity.
 */
package com.amazon.comppai.ui.help.views.pages;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.R;
import com.amazon.comppai.databinding.FragmentHelpLegalCloudCamBinding;

public class LegalCloudCamFragment extends HelpPageFragment {
    public LegalCloudCamFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentHelpLegalCloudCamBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_help_legal_cloud_cam, container, false);
        // host is set in onAttach, which runs before onCreateView.
        binding.setNavigator(host);
        return binding.getRoot();
    }
}
