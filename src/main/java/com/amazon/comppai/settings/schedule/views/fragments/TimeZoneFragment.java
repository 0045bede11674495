/*
 * Lets the user pick a camera's time zone from the entries in its arguments, with the current zone
 * passed in if there is one. The host activity, cast to TimezoneListener in onAttach, gets the
 * result through a wrapper listener that ignores calls while detached and reports "added" as
 * "changed" when the camera already had a zone. The picker's items go into a ScheduleAdapter, and
 * the adapter is refilled each time the view model reports a change to PROPERTY_REGION.
 */
package com.amazon.comppai.settings.schedule.views.fragments;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.databinding.CameraSettingsTimezonePickerBinding;
import com.amazon.comppai.settings.schedule.adapter.ScheduleAdapter;
import com.amazon.comppai.settings.schedule.listener.TimezoneListener;
import com.amazon.comppai.settings.schedule.model.TimeZoneEntry;
import com.amazon.comppai.settings.schedule.viewmodel.TimeZonePickerViewModel;
import com.amazon.comppai.ui.common.views.fragments.BaseFragment;
import com.amazon.comppai.ui.common.views.lifecycle.ProgressCallback;

import java.util.ArrayList;

/**
 * Picks the camera's time zone, region first. The host activity, a {@link TimezoneListener}, gets
 * the zone chosen: as a new one when the camera had none, as a change otherwise.
 */
public class TimeZoneFragment extends BaseFragment {
    private static final String ARG_TIME_ZONES = "arg.time_zones";
    private static final String ARG_CURRENT_TIME_ZONE = "arg.current_time_zone";
    /** The binding id of the region property. */
    private static final int PROPERTY_REGION = 97;

    /**
     * Set in onAttach and cleared in onDetach, so it is null outside those calls; every callback
     * in the wrapper checks for that.
     */
    private TimezoneListener listener;
    private TimeZonePickerViewModel viewModel;

    public static TimeZoneFragment newInstance(ArrayList<TimeZoneEntry> timeZones,
            TimeZoneEntry currentTimeZone) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_TIME_ZONES, timeZones);
        args.putParcelable(ARG_CURRENT_TIME_ZONE, currentTimeZone);
        TimeZoneFragment fragment = new TimeZoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement TimezoneListener.
        listener = (TimezoneListener) context;
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComppaiApplication.getInstance().getAppComponent().inject(this);

        ArrayList<TimeZoneEntry> timeZones = getArguments().getParcelableArrayList(ARG_TIME_ZONES);
        // Final so the wrapper below can capture it; whether it is null decides if a pick counts
        // as added or changed.
        final TimeZoneEntry currentTimeZone = getArguments().getParcelable(ARG_CURRENT_TIME_ZONE);
        viewModel = new TimeZonePickerViewModel(getContext(), timeZones, currentTimeZone,
                new TimezoneListener() {
                    @Override
                    public void onTimezoneAdded(TimeZoneEntry timeZone) {
                        // A pick that arrives while detached, or with no zone, is dropped.
                        if (listener == null || timeZone == null) {
                            return;
                        }
                        // With no current zone the host gets onTimezoneAdded; with, say,
                        // "Europe/London" already set, the same pick reaches the host as
                        // onTimezoneChanged.
                        if (currentTimeZone == null) {
                            listener.onTimezoneAdded(timeZone);
                        } else {
                            listener.onTimezoneChanged(timeZone);
                        }
                    }

                    @Override
                    public void onTimezoneChanged(TimeZoneEntry timeZone) {
                        if (listener != null) {
                            // Passed through unchanged, a null zone included, when attached.
                            listener.onTimezoneChanged(timeZone);
                        }
                    }

                    @Override
                    public void onConfirm() {
                        if (listener != null) {
                            // Confirmation is passed on only while attached.
                            listener.onConfirm();
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CameraSettingsTimezonePickerBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_camera_settings_timezone_picker, container, false);
        binding.setModel(viewModel);
        ((ProgressCallback) getActivity()).onProgress(R.string.settings_schedule_timezone_picker_title);

        final ScheduleAdapter adapter = new ScheduleAdapter(getContext(), viewModel);
        // The adapter gets the current items before it is attached to the list.
        adapter.setItems(viewModel.getItems());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        viewModel.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Changes to any other property leave the adapter's items as they are; only a
                // region change makes the adapter read getItems again.
                if (propertyId == PROPERTY_REGION) {
                    adapter.setItems(viewModel.getItems());
                }
            }
        });
        return binding.getRoot();
    }
}
