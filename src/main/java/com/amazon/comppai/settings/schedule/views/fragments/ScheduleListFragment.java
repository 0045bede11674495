/*
 * Shows one camera's schedules, scheduling switch and time zone through a ScheduleListViewModel
 * built from the fragment arguments. The host activity must be a ScheduleDetailPresenter, a
 * CloseListener and a ProgressCallback; the model's click handlers call the first two. While the
 * view exists the fragment is registered on the app EventBus, and schedule, time zone and on/off
 * events for its own device are copied into the model on the main thread. Registration is paired
 * with onCreateView and onDestroyView, so events posted while there is no view are not received.
 */
package com.amazon.comppai.settings.schedule.views.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.databinding.FragmentCameraSettingsScheduleListBinding;
import com.amazon.comppai.model.detection.DeviceEnabled;
import com.amazon.comppai.model.detection.DeviceSchedules;
import com.amazon.comppai.model.detection.DeviceSetting;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.settings.schedule.listener.CloseListener;
import com.amazon.comppai.settings.schedule.listener.ScheduleDetailPresenter;
import com.amazon.comppai.settings.schedule.model.Schedule;
import com.amazon.comppai.settings.schedule.model.TimeZoneEntry;
import com.amazon.comppai.settings.schedule.viewmodel.ScheduleListViewModel;
import com.amazon.comppai.ui.common.views.fragments.BaseFragment;
import com.amazon.comppai.ui.common.views.lifecycle.ProgressCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a camera's schedules with the scheduling switch and the time zone. The host activity is
 * the {@link ScheduleDetailPresenter} and {@link CloseListener} of the list; updates the activity
 * posts for this camera are shown as they come.
 */
public class ScheduleListFragment extends BaseFragment {
    private static final String ARG_DEVICE_IDENTIFIER = "arg.device_identifier";
    private static final String ARG_ENABLED = "arg.enabled";
    private static final String ARG_TIME_ZONE = "arg.time_zone";
    private static final String ARG_SCHEDULES = "arg.schedules";

    /**
     * The app-wide bus, taken from the app component in onCreate.
     */
    private EventBus eventBus;
    private DeviceIdentifier deviceIdentifier;
    private ScheduleListViewModel viewModel;

    public static ScheduleListFragment newInstance(DeviceIdentifier deviceIdentifier,
            boolean enabled, TimeZoneEntry timeZone, List<Schedule> schedules) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_DEVICE_IDENTIFIER, deviceIdentifier);
        args.putBoolean(ARG_ENABLED, enabled);
        args.putParcelable(ARG_TIME_ZONE, timeZone);
        // Copied into a new ArrayList because putParcelableArrayList accepts only an ArrayList,
        // whatever kind of List the caller passed.
        args.putParcelableArrayList(ARG_SCHEDULES, new ArrayList<>(schedules));
        ScheduleListFragment fragment = new ScheduleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        eventBus = ComppaiApplication.getInstance().getAppComponent().getEventBus();

        Bundle args = getArguments();
        deviceIdentifier = args.getParcelable(ARG_DEVICE_IDENTIFIER);
        // The time zone argument may be null, and the model then shows the picker title in its
        // place.
        viewModel = new ScheduleListViewModel(getContext(), args.getParcelable(ARG_TIME_ZONE));
        // Set directly on the observable rather than through onOffListener, so the starting state
        // records no metric and does not call the presenter; when the bound switch later reports
        // the same value, the handler's check ignores it.
        viewModel.enabledState.set(args.getBoolean(ARG_ENABLED));
        List<Schedule> schedules = args.getParcelableArrayList(ARG_SCHEDULES);
        // The model copies and sorts the list, so the argument list is not changed.
        viewModel.setSchedules(schedules);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Listeners are set each time the view is built, and cleared in onDestroyView.
        viewModel.setListeners((ScheduleDetailPresenter) getActivity(), (CloseListener) getActivity());
        ((ProgressCallback) getActivity()).onProgress(R.string.settings_item_schedules);
        FragmentCameraSettingsScheduleListBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_camera_settings_schedule_list, container, false);
        binding.setViewModel(viewModel);
        // Registered only after the model is bound, so an event arriving now updates a view that
        // is already showing.
        eventBus.register(this);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Unregistering here matches the register in onCreateView, so a rebuilt view registers
        // again exactly once.
        eventBus.unregister(this);
        viewModel.setListeners(null, null);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraSchedulesUpdated(DeviceSchedules event) {
        // Events for other cameras are ignored; the device identifier comes from the arguments, so
        // it is the same after the fragment is recreated.
        if (deviceIdentifier.equals(event.device)) {
            viewModel.setSchedules(event.schedules);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraTimeZoneUpdated(DeviceSetting event) {
        if (deviceIdentifier.equals(event.device)) {
            // Goes through setTimeZone, which notifies binding so the time zone line is rebuilt.
            viewModel.setTimeZone(event.setting);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraSchedulingEnabled(DeviceEnabled event) {
        if (deviceIdentifier.equals(event.device)) {
            // Set directly, like the starting state, so an update from elsewhere records no switch
            // metric and is not sent back to the presenter.
            viewModel.enabledState.set(event.enabled);
        }
    }
}
