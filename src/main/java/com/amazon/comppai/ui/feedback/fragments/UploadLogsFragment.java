/*
 * Starts uploading the general log and, when a device identifier was passed in, the device log,
 * then listens on the EventBus for per-upload success and failure events. Each upload is tracked
 * by the id returned when it started, with a status that begins as BUSY. Once neither status is
 * BUSY, a combined LogUploadStatusEvent is posted. With no device, the device status starts as
 * FAILED, so only the general upload is awaited. The subscription lasts from onCreateView to
 * onDestroyView.
 */
package com.amazon.comppai.ui.feedback.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.common.views.fragment.BindingFragment;
import com.amazon.comppai.ui.feedback.events.LogUploadStatusEvent;
import com.amazon.comppai.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that tracks the upload of the general and device logs and posts the combined result.
 */
public class UploadLogsFragment extends BindingFragment {
    /**
     * BUSY means that upload's result has not arrived yet; SUCCESS and FAILED are final outcomes.
     */
    private static final int SUCCESS = 1;
    private static final int FAILED = 2;
    private static final int BUSY = 3;

    LogUtils logUploader;

    EventBus eventBus;

    PieDeviceStorage pieDeviceStorage;

    private int deviceLogStatus = BUSY;
    private int generalLogStatus = BUSY;

    /**
     * These ids are the keys that incoming events are matched against.
     */
    private String generalLogId;
    private String deviceLogId;
    private DeviceIdentifier pieDevice;

    /**
     * Passing the device through the arguments Bundle keeps it available when the fragment is
     * recreated.
     */
    public static UploadLogsFragment newInstance(final DeviceIdentifier pieDevice) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("extra.pie_device_identifier", pieDevice);

        UploadLogsFragment fragment = new UploadLogsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before loadLogIds, which calls the injected logUploader.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        if (getArguments() != null) {
            pieDevice = getArguments().getParcelable("extra.pie_device_identifier");
        }
        loadLogIds();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is paired with unregister in onDestroyView, so events stop reaching a
        // fragment whose view is gone.
        eventBus.register(this);
        return inflater.inflate(R.layout.fragment_feedback_upload_logs, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventBus.unregister(this);
    }

    private void loadLogIds() {
        generalLogId = logUploader.uploadLogs();

        //no pie selected, don't need to upload device logs
        if (pieDevice != null) {
            deviceLogId = logUploader.uploadDeviceLogs(pieDevice);
        } else {
            // With no device, deviceLogId stays null and the final event reports the device log as
            // not succeeded.
            deviceLogStatus = FAILED;
        }
    }

    /**
     * MAIN delivery means the status fields are only changed on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogUploadSuccess(LogUtils.KeyValuePair message) {
        // The pair's value carries the id of the upload that finished.
        updateUploadStatus(message.value, SUCCESS);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogUploadFailed(LogUtils.UploadFailedEvent message) {
        updateUploadStatus(message.logId, FAILED);
    }

    private void updateUploadStatus(String key, int status) {
        // A key matching neither id changes no status, but the completion check below still runs.
        if (key.equals(deviceLogId)) {
            deviceLogStatus = status;
        } else if (key.equals(generalLogId)) {
            generalLogStatus = status;
        }

        // For example, with no device, deviceLogStatus is already FAILED. A success for
        // generalLogId sets generalLogStatus to SUCCESS, and the event posted is (null, false,
        // generalLogId, true).
        if (generalLogStatus != BUSY && deviceLogStatus != BUSY) {
            eventBus.post(new LogUploadStatusEvent(deviceLogId,
                    deviceLogStatus == SUCCESS,
                    generalLogId,
                    generalLogStatus == SUCCESS));
        }
    }
}
