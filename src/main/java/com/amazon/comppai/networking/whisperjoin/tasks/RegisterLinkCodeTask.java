/*
 * Sends a link code to the endpoint's registration service and turns the outcome into a
 * RegisterWithLinkCodeCompleteEvent, which onPostExecute posts on the main thread. The code
 * arrives as the first execute argument and is wrapped in a RegistrationToken. If the remote call
 * throws and verification is not skipped, the task asks PieFsClient for the account's devices. A
 * device whose serial number matches the session's is then treated as registered after all, and a
 * mobile app token is stored for it. Any status code carried by the failure is copied into the
 * event.
 */
package com.amazon.comppai.networking.whisperjoin.tasks;

import android.os.AsyncTask;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.networking.whisperjoin.EndpointSession;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.whisperjoin.events.RegisterWithLinkCodeCompleteEvent;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.exceptions.RequestFailedException;
import com.amazon.whisperjoin.provisioning.bluetooth.request.pojos.ApiRequestStatus;
import com.amazon.whisperjoin.provisioning.exceptions.RemoteOperationExecutionException;
import com.amazon.whisperjoin.provisioning.registration.RegistrationToken;
import com.amazon.whisperjoin.provisioning.registration.operations.RegisterOftDeviceOperation;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.Locale;

import javax.inject.Inject;

public class RegisterLinkCodeTask extends AsyncTask<String, Void, RegisterWithLinkCodeCompleteEvent> {
    // Inject FrontService client and event bus
    @Inject
    PieFsClient pieFsClient;
    @Inject
    EventBus eventBus;

    // Local state
    private final EndpointSession endpointSession;
    /**
     * When true, a failed registration is reported right away without the device-list check.
     */
    private final boolean skipVerification;

    /**
     * Default constructor using EndpointSession for communication and skipVerification 
     * for whether to skip checking the PFS device list for the specific device when registration fails
     *
     * @param endpointSession EndpointSession to attempt registration through
     * @param skipVerification whether to skip checking the PFS device list for the device when registration fails
     */
    public RegisterLinkCodeTask(final EndpointSession endpointSession, final boolean skipVerification) {
        super();
        this.endpointSession = endpointSession;
        this.skipVerification = skipVerification;
        ComppaiApplication.getInstance().getAppComponent().inject(RegisterLinkCodeTask.this);
    }

    @Override
    protected RegisterWithLinkCodeCompleteEvent doInBackground(final String... params) {
        final RegisterWithLinkCodeCompleteEvent event;
        try {
            final RegisterOftDeviceOperation registerOperation = endpointSession.getRegistrationServiceClient().getOperation(RegisterOftDeviceOperation.class);
            // Endpoints whose registration service lacks this operation get a failure event rather
            // than an exception.
            if (registerOperation == null) {
                event = new RegisterWithLinkCodeCompleteEvent(false, "Registration not supported by this device", null);
            } else {
                // An empty argument list makes params[0] throw ArrayIndexOutOfBoundsException,
                // which the catch below handles like a remote failure.
                final RegistrationToken registrationToken = new RegistrationToken(params[0], 60_000L);
                registerOperation.execute(registrationToken).get();
                event = new RegisterWithLinkCodeCompleteEvent(true, "Registration link code sent successfully", null);
            }
        } catch (final Exception e) {
            // Extracted before branching, so every failure-path event, including the
            // verified-success one, carries the remote status when one exists.
            final Integer errorCode = extractRegistrationErrorCode(e);
            if (!skipVerification) { // this parameter determines whether to run this code at all.
                LogUtils.logException("RegisterWithLinkCodeAsyncTask", String.format(Locale.US,
                        "failed to register device with friendly name: %s. trying to sync current device list to verify if it was registered", LogUtils.scrub(endpointSession.getFriendlyName())), e);

                try {
                    PieDevice device = fetchRegisteredDevice();

                    // A match means registration went through even though the call failed, so the
                    // event reports success while still carrying the error code.
                    if (device != null) {
                        // If storing the token throws, the catch below turns the whole outcome
                        // into a failure.
                        pieFsClient.storeMobileAppToken(device.getIdentifier().toString());
                        LogUtils.logDebug("RegisterWithLinkCodeAsyncTask", String.format(Locale.US,
                                "device %s appears in our registered device list, it was successfully registered", LogUtils.scrub(endpointSession.getFriendlyName())));
                        return new RegisterWithLinkCodeCompleteEvent(true, "Registration link code sent successfully", errorCode);
                    } else {
                        return new RegisterWithLinkCodeCompleteEvent(false, String.format("Error registering with link code: %s", e.getMessage()), errorCode);
                    }
                } catch (final Exception e2) {
                    LogUtils.logException("RegisterWithLinkCodeAsyncTask", String.format(Locale.US,
                            "failed to get device %s from server to verify if it was already registered", LogUtils.scrub(endpointSession.getFriendlyName())), e2);
                    return new RegisterWithLinkCodeCompleteEvent(false, String.format("Error registering with link code: %s", e.getMessage()), errorCode);
                }
            } else {
                return new RegisterWithLinkCodeCompleteEvent(false, String.format("Error registering with link code: %s", e.getMessage()), errorCode);
            }
        }
        return event;
    }

    /**
     * Runs on the main thread, so subscribers receive the event there; a cancelled task never
     * reaches this method and posts nothing.
     */
    @Override
    protected void onPostExecute(final RegisterWithLinkCodeCompleteEvent event) {
        super.onPostExecute(event);
        eventBus.post(event);

    }

    /**
     * Returns the status only when the cause is a RemoteOperationExecutionException whose own
     * cause is a RequestFailedException with a non-null apiRequestStatus; any other shape, such as
     * an exception with no cause, gives null.
     */
    private Integer extractRegistrationErrorCode(final Exception e) {
        Integer errorCode = null;
        if (e.getCause() instanceof RemoteOperationExecutionException && e.getCause().getCause() instanceof RequestFailedException) {
            RequestFailedException requestFailedException = (RequestFailedException) e.getCause().getCause();

            ApiRequestStatus apiRequestStatus = requestFailedException.apiRequestStatus;

            if (apiRequestStatus != null) {
                errorCode = apiRequestStatus.status;
            }
        }
        return errorCode;
    }

    /**
     * The session's camera among the devices registered to the account, matched by serial number;
     * null when it is not there.
     */
    private PieDevice fetchRegisteredDevice() throws IOException {
        // The first device whose serial number equals the session's is returned; a null serial
        // number on a listed device makes equals throw NullPointerException.
        for (PieDevice device : pieFsClient.fetchDevices()) {
            if (device.getSerialNumber().equals(endpointSession.getSerialNumber())) {
                return device;
            }
        }
        return null;
    }
}
