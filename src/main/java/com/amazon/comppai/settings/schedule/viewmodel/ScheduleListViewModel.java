/*
 * Backs the camera schedule list screen. It holds the scheduling on/off state, a sorted copy of
 * the schedules and the current time zone, and builds the time zone line with its colored
 * clickable phrase. Its click listeners each record a metric with eventLogger and then call either
 * the ScheduleDetailPresenter or the CloseListener. Both listeners fall back to no-op objects, so
 * a click before setListeners, or after the listeners are cleared, only records the metric.
 * setSchedules and setTimeZone notify data binding observers by numeric property id.
 */
package com.amazon.comppai.settings.schedule.viewmodel;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.analytics.CameraSettingsMetrics;
import com.amazon.comppai.settings.schedule.listener.CloseListener;
import com.amazon.comppai.settings.schedule.listener.ScheduleClickListener;
import com.amazon.comppai.settings.schedule.listener.ScheduleDetailPresenter;
import com.amazon.comppai.settings.schedule.model.Schedule;
import com.amazon.comppai.settings.schedule.model.TimeZoneEntry;
import com.amazon.comppai.ui.settings.camera.DeviceSettingsViewModel;
import com.amazon.comppai.utils.SpanUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This is the list screen's view model. Its eventLogger field is filled by
 * ScheduleListView_MembersInjector during the inject call in the constructor.
 */
public class ScheduleListViewModel extends DeviceSettingsViewModel {
    /**
     * Stands in when no presenter is set, so the click handlers never need a null check.
     */
    private static final ScheduleDetailPresenter DEFAULT_LISTENER =
            new ScheduleDetailPresenter(){
                @Override
                public void setEnabled(boolean enabled) {}
                @Override
                public void showScheduleDetails(Schedule schedule) {}
                @Override
                public void save() {}
                @Override
                public void cancel() {}
            };

    /**
     * As with DEFAULT_LISTENER, this no-op stands in when null is passed, so the click handlers
     * never check for null.
     */
    private static final CloseListener DEFAULT_ADD_LISTENER = () -> {};


    // Event Logger
    CameraSettingsMetrics eventLogger;

    // Fields
    public ObservableBoolean enabledState;

    /**
     * Used only by getTimeZoneText, for its strings and the link color.
     */
    private Context context;
    /**
     * The same list object is kept for the model's whole life; getSchedules returns it directly,
     * so a caller that changes it skips both the sorting and the change notification.
     */
    private List<Schedule> schedules;
    private ScheduleDetailPresenter listener;
    private CloseListener addListener;
    private TimeZoneEntry timeZone;

    /**
     * Starts disabled, with no schedules and with no-op listeners; timeZone may be null, in which
     * case getTimeZoneText shows the picker title.
     */
    public ScheduleListViewModel(Context context, TimeZoneEntry timeZone) {
        super();
        // Injection has to run before any click handler fires, because the handlers use
        // eventLogger.
        ComppaiApplication.getInstance().getAppComponent().inject(this);

        this.enabledState = new ObservableBoolean(false);
        this.schedules = new ArrayList<>();
        this.listener = DEFAULT_LISTENER;
        this.addListener = DEFAULT_ADD_LISTENER;
        this.context = context;
        this.timeZone = timeZone;
    }

    public void setListeners(ScheduleDetailPresenter onOffListener,
                             CloseListener addListener) {
        // Passing null puts back the no-op defaults; the list fragment does this in onDestroyView
        // so the model no longer calls a detached host.
        this.listener = onOffListener != null ? onOffListener : DEFAULT_LISTENER;
        this.addListener = addListener != null ? addListener : DEFAULT_ADD_LISTENER;
    }

    public List<Schedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<Schedule> schedules) {
        // The list is copied into the existing list, so later changes to the caller's list do not
        // affect it. The copy is then sorted by Schedule's natural order.
        this.schedules.clear();
        this.schedules.addAll(schedules);
        Collections.sort(this.schedules);
        // Observers are notified for property id 77 only after the sort, so bound views always
        // read the list in order.
        notifyPropertyChanged(77);
    }

    public Spannable getTimeZoneText() {
        // Without a time zone, the picker title is shown in its place.
        String timeZoneName = timeZone != null
                ? timeZone.getDisplayName()
                : context.getString(R.string.settings_schedule_timezone_picker_title);

        String formattedMessage = context.getString(
                R.string.settings_schedule_list_edit_time_zone, timeZoneName);

        String clickable = context.getString(R.string.settings_schedule_list_edit_time_zone_clickable);

        ForegroundColorSpan span = new ForegroundColorSpan(
                context.getResources().getColor(R.color.link_type_color));
        // Colors the clickable phrase in the link color inside the formatted message, for example
        // the "edit" part of a sentence that contains the zone's display name.
        return (Spannable) SpanUtils.applySpan(formattedMessage, clickable, span);
    }

    public void setTimeZone(TimeZoneEntry timeZone) {
        this.timeZone = timeZone;
        // Property id 96 tells bound views to read getTimeZoneText again; a null zone is allowed
        // and shows the picker title.
        notifyPropertyChanged(96);
    }

    public CompoundButton.OnCheckedChangeListener onOffListener = (compoundButton, enabled) -> {
        // Acting only on a real change avoids logging an event or notifying the listener when
        // binding sets the switch to its current value.
        if (enabledState.get() != enabled) {
            eventLogger.recordEvent("CameraSchedulesOnOffButton");
            enabledState.set(enabled);
            listener.setEnabled(enabled);
        }
    };

    public ScheduleClickListener scheduleClickListener = (view,schedule) -> {
        // The metric is recorded before the presenter is called, even when the presenter is the
        // no-op default.
        eventLogger.recordEvent("CameraScheduleEditScheduleButton");
        listener.showScheduleDetails(schedule);
    };

    public View.OnClickListener timeZoneClickListener = (view) -> {
        eventLogger.recordEvent("CameraScheduleEditTimeZoneButton");
        // A time zone tap ends in the presenter's save(), not in a time zone method.
        listener.save();
    };

    public View.OnClickListener addClickListener = (view) -> {
        eventLogger.recordEvent("CameraScheduleAddScheduleButton");
        // The add action goes to the CloseListener's onClose, not to the presenter.
        addListener.onClose();
    };
}
