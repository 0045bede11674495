/*
 * Backs a data-bound screen for creating, editing or deleting one camera schedule. load fills the
 * name, on/off state, start and end times and day list from an existing Schedule, or from defaults
 * for a new one: every day, midnight to midnight, and a numbered name. The setters and
 * onDaysSelected then edit those fields and raise binding change events. Save and delete validate
 * the input, build a Schedule and send it through PieFsClient, holding savingState true while the
 * request is outstanding. The outcome goes to the current ScheduleEditView, and saveResult keeps
 * the last completed operation for a listener attached later.
 */
package com.amazon.comppai.settings.schedule.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;

import com.amazon.comppai.R;
import com.amazon.comppai.analytics.CameraSettingsMetrics;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.settings.schedule.listener.ScheduleEditView;
import com.amazon.comppai.settings.schedule.model.Schedule;
import com.amazon.comppai.settings.schedule.model.TimeOfDay;
import com.amazon.comppai.settings.schedule.views.widgets.ScheduleDaySelectorView;
import com.amazon.comppai.utils.DateUtils;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Implements a ViewModel that allows the user to specify day and time information, and save changes made.
 */
public class ScheduleDetailsViewModel extends BaseObservable implements ScheduleDaySelectorView.OnSelectedDaysUpdatedListener {

    // Constants
    private static final TimeOfDay DEFAULT_TIME = new TimeOfDay(0, 0);

    /**
     * Empty implementation used wherever no listener is given, so listener is never null and calls
     * on it need no null checks.
     */
    private static final ScheduleEditView DEFAULT_LISTENER = new ScheduleEditView() {};

    // Event Logger
    private CameraSettingsMetrics eventLogger;

    // Provider
    private PieFsClient scheduleService;

    // Fields
    private DeviceIdentifier device;
    /**
     * Schedule passed to load; null means a new schedule is being created, and isNew, hasChanges,
     * buildSchedule and the delete path all branch on that.
     */
    private Schedule schedule;
    /**
     * Name and days captured when load sets up a new schedule; isUnchanged compares against them
     * to decide whether the user edited anything.
     */
    private String originalName;
    private List<Integer> originalDays;
    private String name;
    public final ObservableBoolean savingState;
    private TimeOfDay startTime;
    private TimeOfDay endTime;
    private List<Integer> days;
    public final ObservableBoolean enabledState;
    private ScheduleEditView listener;
    /**
     * Code of the last completed network operation: -1 none yet, 0 created, 1 updated, 2 deleted;
     * failures leave it as it was.
     */
    private int saveResult = -1;

    public ScheduleDetailsViewModel(final CameraSettingsMetrics eventLogger, final PieFsClient scheduleService) {
        this.eventLogger = eventLogger;
        this.scheduleService = scheduleService;

        this.enabledState = new ObservableBoolean(true);
        this.savingState = new ObservableBoolean(false);
        this.startTime = DEFAULT_TIME;
        this.endTime = DEFAULT_TIME;
        this.days = new ArrayList<>();
        this.listener = DEFAULT_LISTENER;
    }

    public void load(DeviceIdentifier device, @Nullable Schedule schedule, int index) {
        this.device = device;
        this.schedule = schedule;

        if (this.schedule != null) {
            loadSchedule(this.schedule);
        } else {
            // index is zero-based, so the first slot (index 0) gets the default name formatted
            // with 1.
            this.name = ResourceUtils.getFormattedString(R.string.schedule_details_default_name, index + 1);

            // A new schedule starts with all seven days, 1 through 7, selected; addDay skips any
            // duplicate.
            for (int day = 1; day <= 7; ++day) {
                addDay(day);
            }

            this.originalName = name;
            // The snapshot is the same list object as days, so it keeps matching days until
            // onDaysSelected swaps in another list.
            this.originalDays = days;

            notifyChange();
        }
    }

    public void loadSchedule(Schedule schedule) {
        this.name = schedule.getName();
        this.enabledState.set(schedule.isEnabled());
        this.startTime = schedule.getStartTime();
        this.endTime = schedule.getEndTime();

        for (int i = 0; i < schedule.getDays().length; ++i) {
            this.days.add(schedule.getDays()[i]);
        }

        notifyChange();
    }

    /**
     * Installs the listener, with null restoring the empty default, and returns saveResult so the
     * caller can tell whether a create, update or delete already finished before it attached.
     */
    public int setListener(@Nullable ScheduleEditView listener) {
        this.listener = listener != null ? listener : DEFAULT_LISTENER;

        return saveResult;
    }

    public ScheduleEditView getListener() {
        return listener;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;

        // Every edit path, meaning this setter, both time setters, setEnabled2 and onDaysSelected,
        // raises id 76 besides its own ids, so bindings that depend on any edit are refreshed.
        notifyPropertyChanged(45);
        notifyPropertyChanged(76);
    }

    public String getStartTimeText() {
        return DateUtils.formatTime(startTime.getHour(), startTime.getMinute());
    }

    public TimeOfDay getStartTime() {
        return startTime;
    }

    public void setStartTime(TimeOfDay time) {
        this.startTime = time;

        // getEndTimeText compares the end time against the start time, so a start change also
        // raises the ids setEndTime raises, besides its own.
        notifyPropertyChanged(93);
        notifyPropertyChanged(22);
        notifyPropertyChanged(76);
    }

    public String getEndTimeText() {
        // With a start of 22:00 and an end of 06:00, compareToTime is below zero and the overlap
        // string is shown; an end of 23:00 with the same start returns the plain time.
        final String timeString = DateUtils.formatTime(endTime.getHour(), endTime.getMinute());
        if (endTime.compareToTime(startTime) < 0) {
            // An end time earlier than the start time means the schedule
            // runs into the next day.  We display that in the UI.
            return ResourceUtils.getFormattedString(R.string.schedule_details_end_time_day_overlap, timeString);
        } else {
            return timeString;
        }
    }

    public TimeOfDay getEndTime() {
        return endTime;
    }

    public void setEndTime(TimeOfDay time) {
        this.endTime = time;

        notifyPropertyChanged(22);
        notifyPropertyChanged(76);
    }

    public int[] getDays() {
        // Copies into a new array before sorting, so the days list keeps its own order; days [5,
        // 1, 3] yields [1, 3, 5].
        final int[] daysArray = new int[days.size()];

        for (int i = 0; i < days.size(); ++i) {
            daysArray[i] = days.get(i);
        }

        // The days are always returned in ascending order.
        Arrays.sort(daysArray);

        return daysArray;
    }

    public boolean isNew() {
        return (schedule == null);
    }

    /**
     * A new schedule is checked against the defaults set up in load. An existing one is compared
     * through Schedule.equals with a freshly built copy that carries the original's id and
     * position.
     */
    public boolean hasChanges() {
        if (isNew()) {
            return !isUnchanged();
        } else {
            return !schedule.equals(buildSchedule());
        }
    }

    private boolean isUnchanged() {
        // Times are compared by identity with DEFAULT_TIME, so any time passed to setStartTime or
        // setEndTime counts as an edit even if it is midnight; name and days are compared by
        // value.
        return name.equals(originalName) &&
                startTime == DEFAULT_TIME &&
                endTime == DEFAULT_TIME &&
                days.equals(originalDays);
    }

    public Schedule getOriginalSchedule() {
        return schedule;
    }

    public Schedule buildSchedule() {
        // If we are updating a schedule, reuse its ID so that we
        // will be able to update the existing schedule.
        final Schedule schedule = new Schedule(
                this.name,
                this.startTime,
                this.endTime,
                getDays(),
                this.enabledState.get());

        // New schedules get no id here; onSaveClicked sets their position before sending.
        if (!isNew()) {
            schedule.setId(this.schedule.getId());
            schedule.setPosition(this.schedule.getPosition());
        }

        return schedule;
    }

    private void addDay(int day) {
        if (!days.contains(day)) {
            days.add(day);
        }
    }

    public void onEditNameClicked() {
        eventLogger.recordEvent("CameraScheduleEditNameButton");
        listener.showError(name);
    }

    public void setEnabled2(boolean enabled) {
        if (enabled != enabledState.get()) {
            eventLogger.recordEvent("CameraScheduleOnOffButton");
            enabledState.set(enabled);
            notifyPropertyChanged(76);
        }
    }

    @Override
    public void onDaysSelected(List<Integer> days) {
        this.days = days;

        notifyPropertyChanged(76);
    }

    public void onSaveClicked() {
        // Checks run in this order: equal start and end times first, then an empty day set. A
        // request is sent only after both pass, and each failed check ends the save with a
        // listener callback.
        if (hasSameStartAndEnd()) {
            listener.showDays();
        } else if (hasNoDays()) {
            listener.showProgress();
        } else if (isNew()) {
            final Schedule schedule = buildSchedule();
            // Only a schedule being created gets a position, taken from the current time in
            // milliseconds.
            schedule.setPosition(System.currentTimeMillis());

            createSchedule(schedule);
        } else {
            updateSchedule(buildSchedule());
        }
    }

    private boolean hasSameStartAndEnd() {
        return startTime.equals(endTime);
    }

    private boolean hasNoDays() {
        return days.isEmpty();
    }

    private void createSchedule(final Schedule schedule) {
        // savingState stays true until either callback runs, and both reset it before notifying.
        // The listener field is read when the response arrives, so a listener set in the meantime
        // receives the result.
        savingState.set(true);
        scheduleService.addSchedule(device, schedule, new ResponseCallback<Schedule>() {
            @Override
            public void onSuccess(Schedule s) {
                savingState.set(false);
                // Save is complete once the network has responded.
                saveResult = 0;
                listener.editSchedule(s);
            }

            @Override
            public void onFailure(final Exception ex) {
                savingState.set(false);
                listener.disableSchedule(schedule);
            }
        });
    }

    private void updateSchedule(final Schedule schedule) {
        savingState.set(true);
        scheduleService.updateSchedule(device, schedule, new ResponseCallback<Schedule>() {
            @Override
            public void onSuccess(Schedule s) {
                savingState.set(false);
                // Save is complete once the network has responded.
                saveResult = 1;
                listener.deleteSchedule(s);
            }

            @Override
            public void onFailure(final Exception ex) {
                savingState.set(false);
                listener.openSchedule(schedule);
            }
        });
    }

    public void onDeleteClicked() {
        // A new schedule exists only locally, so no request is sent; the error is logged and the
        // listener is told at once with a built copy.
        if (isNew()) {
            LogUtils.logError("CameraSettingsScheduleDetailsViewModel",
                    "Trying to delete a new schedule, this should never happen");
            listener.removeSchedule(buildSchedule());
        } else {
            savingState.set(true);
            scheduleService.deleteSchedule(device, schedule, new ResponseCallback<Void>() {
                @Override
                public void onSuccess(Void v) {
                    savingState.set(false);
                    saveResult = 2;
                    listener.enableSchedule(schedule);
                }

                @Override
                public void onFailure(final Exception ex) {
                    savingState.set(false);
                    listener.removeSchedule(schedule);
                }
            });
        }
    }
}
