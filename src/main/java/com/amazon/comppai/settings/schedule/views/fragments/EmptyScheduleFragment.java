/*
 * Shows an empty-content screen with an add icon, a title and a subtitle while a camera has no
 * schedules. A tap on the add action calls the host activity's onClose, and creating the view sets
 * the host's title through ProgressCallback. The host must implement both interfaces, or the casts
 * throw ClassCastException.
 */
package com.amazon.comppai.settings.schedule.views.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.databinding.EmptyContentBinding;
import com.amazon.comppai.settings.schedule.listener.CloseListener;
import com.amazon.comppai.ui.common.views.fragments.BaseFragment;
import com.amazon.comppai.ui.common.views.lifecycle.ProgressCallback;
import com.amazon.comppai.ui.empty.EmptyContentViewModel;

/**
 * Shown while a camera has no schedule; tapping the add icon asks the host activity, a
 * {@link CloseListener}, to add the first one.
 */
public class EmptyScheduleFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EmptyContentBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_empty_content, container, false);
        // The add button's label, the empty title and the subtitle are all read from string
        // resources when the view is built.
        binding.setViewModel(new EmptyContentViewModel(R.drawable.ic_add,
                getString(R.string.settings_schedule_add_title),
                getString(R.string.settings_schedule_empty_title),
                getString(R.string.settings_schedule_empty_subtitle)));
        // The cast runs when the tap happens, not when the view is built, so a host without
        // CloseListener fails only on the first tap.
        binding.setCallback(view -> ((CloseListener) getActivity()).onClose());
        ((ProgressCallback) getActivity()).onProgress(R.string.settings_item_schedules);
        return binding.getRoot();
    }
}
