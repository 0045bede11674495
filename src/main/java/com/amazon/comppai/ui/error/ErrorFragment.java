/*
 * Builds the error screen from two arguments, the ErrorType's constant name and an optional
 * description. It injects the bus and the metrics recorder in onCreate, which runs before
 * onCreateView. The button listeners created in onCreateView use both fields at click time. Each
 * click records a metric, if both names exist, and then posts its event. Leaving the error screen
 * or sending feedback is up to whichever subscriber receives the event.
 */
package com.amazon.comppai.ui.error;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.events.FeedbackReportEvent;
import com.amazon.comppai.events.HideErrorEvent;
import com.amazon.comppai.ui.common.views.fragment.BindingFragment;
import com.amazon.comppai.ui.error.model.ErrorItem;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

/**
 * Shows one {@link ErrorType}: its title, message, image and the optional detail text. The primary
 * button asks the screen to leave the error ({@link HideErrorEvent}), the secondary one to send
 * feedback ({@link FeedbackReportEvent}); each press is recorded under the error's metric names.
 */
public class ErrorFragment extends BindingFragment {

    /**
     * Keys of the arguments Bundle, which are also read back in onCreateView and getErrorType.
     */
    private static final String ARG_ERROR_TYPE = "arg.error_type";
    private static final String ARG_DESCRIPTION = "arg.error_description";

    @Inject
    EventBus eventBus;

    @Inject
    MetricsRecorder metricsRecorder;

    /**
     * Stores the enum's name, not the enum itself; getErrorType turns it back with valueOf. The
     * description may be null.
     */
    public static ErrorFragment create(ErrorType errorType, String description) {
        ErrorFragment fragment = new ErrorFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ERROR_TYPE, errorType.name());
        args.putString(ARG_DESCRIPTION, description);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ErrorType type = getErrorType();
        // Null when no description was given or there are no arguments; ErrorItem treats a missing
        // text as a hidden view.
        final String description = getArguments() != null ? getArguments().getString(ARG_DESCRIPTION) : null;
        // The button texts and listeners come in pairs, and the item passes them to the
        // fragment_error layout through inflateBinding.
        ErrorItem item = new ErrorItem(type.getTitle(), type.getMessage(), description, type.getImageResId(),
                type.getPrimaryButtonText(), v -> {
                    record(type, type.getPrimaryMetricName());
                    eventBus.post(new HideErrorEvent(type));
                },
                type.getSecondaryButtonText(), v -> {
                    record(type, type.getSecondaryMetricName());
                    eventBus.post(new FeedbackReportEvent());
                });
        return inflateBinding(inflater, container, R.layout.fragment_error, item);
    }

    /**
     * @return the error shown; an error screen made without arguments (restored by the system from
     * a class name only) shows the generic service error
     */
    public ErrorType getErrorType() {
        String name = getArguments() != null ? getArguments().getString(ARG_ERROR_TYPE) : null;
        // valueOf throws IllegalArgumentException for a name that is not an ErrorType constant.
        return name != null ? ErrorType.valueOf(name) : ErrorType.SERVICE_ERROR;
    }

    /**
     * Records nothing when the type has no screen name or the button has no metric name.
     */
    private void record(ErrorType type, String metricName) {
        if (type.getScreenName() != null && metricName != null) {
            metricsRecorder.recordEvent(type.getScreenName(), metricName);
        }
    }
}
