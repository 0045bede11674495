/*
 * Drives the camera setup screens as a state machine over OobeStep and builds the fragment for
 * each step. showStep moves forward, either to an explicit step or to the next one in the flow.
 * getCurrentView moves backward, and onError saves where to resume before switching to ERROR. The
 * editingWifi flag, pieDevice and pieDevices are shared state that change both the transitions and
 * the arguments each fragment receives. onError only changes state, so the caller must then
 * request a view.
 */
package com.amazon.comppai.ui.oobe;

import android.os.Bundle;

import com.amazon.comppai.R;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.ui.common.views.fragment.BindingFragment;
import com.amazon.comppai.ui.error.ErrorType;
import com.amazon.comppai.ui.error.ErrorFragment;
import com.amazon.comppai.ui.oobe.views.fragments.AddCosmosCameraFragment;
import com.amazon.comppai.ui.oobe.views.fragments.EditWifiFragment;
import com.amazon.comppai.ui.oobe.views.fragments.LoadingFragment;
import com.amazon.comppai.ui.oobe.views.fragments.NameCameraFragment;
import com.amazon.comppai.ui.oobe.views.fragments.ScanDevicesFragment;
import com.amazon.comppai.ui.oobe.views.fragments.SetupCompleteFragment;
import com.amazon.comppai.ui.oobe.views.fragments.StartFragment;
import com.amazon.comppai.ui.oobe.views.fragments.WifiSetupFragment;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.ResourceUtils;

import java.util.ArrayList;

public class OobeStateManager implements OobeStateProvider {

    public enum OobeStep {
        LOADING(LoadingFragment.class),
        WELCOME(StartFragment.class),
        DISCOVERY(ScanDevicesFragment.class),
        NAME_CAMERA(NameCameraFragment.class),
        WIFI_SETUP(WifiSetupFragment.class),
        EDIT_DEVICE_WIFI(EditWifiFragment.class),
        ERROR(ErrorFragment.class),
        COMPLETED(SetupCompleteFragment.class),
        ADD_COSMOS_CAMERA(AddCosmosCameraFragment.class);

        private final Class<? extends BindingFragment> viewClass;

        /**
         * Creates the fragment reflectively, so every step's fragment class needs a public
         * no-argument constructor.
         */
        public BindingFragment createView(Bundle arguments) {
            if (viewClass != null) {
                try {
                    BindingFragment fragment = viewClass.newInstance();
                    fragment.setArguments(arguments);
                    return fragment;
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new RuntimeException("Unable to instantiate OOBE step " + this);
                }
            }
            return null;
        }

        OobeStep(Class<? extends BindingFragment> viewClass) {
            this.viewClass = viewClass;
        }
    }

    @Override
    public BindingFragment getViewFor(Object viewKey) {
        // Any key that is not an OobeStep throws ClassCastException; a null key falls through
        // showStep to advancing from the current step.
        OobeStep state = (OobeStep) viewKey;
        return showStep(state);
    }

    @Override
    public Object getState() {
        return getCurrentStep();
    }

    private OobeStep currentStep;
    /**
     * Step to resume after ERROR, set by onError; null means the error screen leads nowhere.
     */
    private OobeStep stepBeforeError;
    private OobeMetrics metrics;
    /**
     * Once set by requesting EDIT_DEVICE_WIFI it stays on until setEditingWifi(false), and it
     * changes transitions, arguments and the title.
     */
    private boolean editingWifi = false;
    private PieDevice pieDevice;
    private ArrayList<PieDevice> pieDevices;

    public OobeStateManager(OobeMetrics metrics) {
        this.metrics = metrics;
        currentStep = OobeStep.WELCOME;
    }

    public boolean isEditingWifi() {
        return editingWifi;
    }

    public void setEditingWifi(boolean enabled) {
        editingWifi = enabled;
    }

    public void setPieDevice(PieDevice device) {
        pieDevice = device;
    }

    public void setPieDevices(ArrayList<PieDevice> devices) {
        pieDevices = devices;
    }

    // Steps back from the current step; at the first steps this records an abort and returns null.
    @Override
    public BindingFragment getCurrentView() {
        BindingFragment nextView = null;
        switch(currentStep) {
            case ERROR:
                // Leaving ERROR reuses the saved step; when that step is null, currentStep becomes
                // null and no view is returned.
                nextView = createStepView(stepBeforeError);
                break;
            case LOADING:
            case WELCOME:
            case ADD_COSMOS_CAMERA:
                metrics.recordAbort();
                break;
            case DISCOVERY:
                // In Wi-Fi editing mode, going back from DISCOVERY returns null and leaves the
                // step unchanged.
                if (!isEditingWifi()) {
                    currentStep = OobeStep.WELCOME;
                    nextView = new StartFragment();
                }
                break;
            case NAME_CAMERA:
                currentStep = OobeStep.WELCOME;
                nextView = new StartFragment();
                break;
            case WIFI_SETUP:
                if (isEditingWifi()) {
                    currentStep = OobeStep.EDIT_DEVICE_WIFI;
                    nextView = new EditWifiFragment();
                } else {
                    currentStep = OobeStep.NAME_CAMERA;
                    nextView = NameCameraFragment.newInstance();
                }
                break;
        }
        // COMPLETED and EDIT_DEVICE_WIFI have no case above, so they return null without changing
        // state; any view that is returned gets arguments for the step it moved to.
        if (nextView != null) {
            nextView.setArguments(buildStepArguments(currentStep));
        }
        return nextView;
    }

    private BindingFragment createStepView(OobeStep step) {
        currentStep = step;
        return (step != null ? step.createView(buildStepArguments(step)) : null);
    }

    /**
     * Steps without a case get an empty Bundle. WIFI_SETUP in editing mode needs setPieDevice
     * called first, and ADD_COSMOS_CAMERA needs setPieDevices.
     */
    private Bundle buildStepArguments(OobeStep step) {
        Bundle args = new Bundle();
        switch(step) {
            case ADD_COSMOS_CAMERA:
                args = AddCosmosCameraFragment.newInstance(pieDevices);
                break;
            case WIFI_SETUP:
                if (isEditingWifi()) {
                    args.putString("device_identifier", pieDevice.getIdentifierString());
                }
                break;
            case COMPLETED:
                String deviceDisplayName = ResourceUtils.getString(R.string.pie_simple_name);
                args = SetupCompleteFragment.createArguments(deviceDisplayName);
                break;
            default:
                break;
        }
        return args;
    }

    // Shows the requested step, or advances past the current step when none is given.
    public BindingFragment showStep(OobeStep stepRequested) {
        BindingFragment nextView = null;
        if (stepRequested != null) {
            currentStep = stepRequested;
            switch(stepRequested) {
                case EDIT_DEVICE_WIFI:
                    // Requesting the edit step explicitly is the only place in this class that
                    // turns editing mode on.
                    setEditingWifi(true);
                    break;
            }
            nextView = stepRequested.createView(buildStepArguments(stepRequested));
        } else {
            switch(currentStep) {
                case ADD_COSMOS_CAMERA:
                    currentStep = OobeStep.COMPLETED;
                    nextView = new SetupCompleteFragment();
                    break;
                case LOADING:
                    // pieDevices must be set before advancing from LOADING, because a null list
                    // throws here; an empty list restarts at WELCOME.
                    if (pieDevices.isEmpty()) {
                        currentStep = OobeStep.WELCOME;
                        nextView = new StartFragment();
                    } else {
                        currentStep = OobeStep.ADD_COSMOS_CAMERA;
                        nextView = new AddCosmosCameraFragment();
                    }
                    break;
                case WELCOME:
                    currentStep = OobeStep.DISCOVERY;
                    nextView = new ScanDevicesFragment();
                    break;
                case DISCOVERY:
                    if (isEditingWifi()) {
                        currentStep = OobeStep.WIFI_SETUP;
                        nextView = new WifiSetupFragment();
                    } else {
                        currentStep = OobeStep.NAME_CAMERA;
                        nextView = new NameCameraFragment();
                    }
                    break;
                case NAME_CAMERA:
                    currentStep = OobeStep.WIFI_SETUP;
                    nextView = new WifiSetupFragment();
                    break;
                case WIFI_SETUP:
                    // In editing mode the step still becomes COMPLETED but no view is returned, so
                    // the caller must handle null.
                    currentStep = OobeStep.COMPLETED;
                    if (!isEditingWifi()) {
                        nextView = new SetupCompleteFragment();
                    }
                    break;
                case ERROR:
                    nextView = createStepView(stepBeforeError);
                    break;
                case EDIT_DEVICE_WIFI:
                    currentStep = OobeStep.DISCOVERY;
                    LogUtils.logInfo("CameraOOBEStateManager", "EDIT_DEVICE_WIFI AML pieDevice" + pieDevice);
                    // Returns early so the arguments from newInstance are kept; going on to the
                    // code below would replace them with DISCOVERY's empty Bundle.
                    return ScanDevicesFragment.newInstance(pieDevice);
            }
            if (nextView != null) {
                nextView.setArguments(buildStepArguments(currentStep));
            }
        }
        return nextView;
    }

    public void onGenericError() {
        onError(null);
    }

    /**
     * Decides where ERROR resumes. PROVISIONING_UNSUPPORTED leads nowhere, editing mode resumes at
     * EDIT_DEVICE_WIFI, and WELCOME stays at WELCOME. An error at any other step, such as
     * NAME_CAMERA, resumes at WELCOME.
     */
    public void onError(ErrorType errorType) {
        if (errorType != null && errorType.equals(ErrorType.PROVISIONING_UNSUPPORTED)) {
            stepBeforeError = null;
        } else if (editingWifi) {
            stepBeforeError = OobeStep.EDIT_DEVICE_WIFI;
        } else {
            switch(currentStep) {
                case WELCOME:
                    stepBeforeError = currentStep;
                    break;
                default:
                    stepBeforeError = OobeStep.WELCOME;
            }
        }
        currentStep = OobeStep.ERROR;
    }

    public OobeStep getCurrentStep() {
        return currentStep;
    }

    @Override
    public String getTitle() {
        // Editing mode takes priority over the step, so even ERROR shows the edit header while
        // editing.
        if (isEditingWifi()) {
            return ResourceUtils.getString(R.string.edit_device_wifi_header);
        }
        switch(currentStep) {
            case LOADING:
            case WELCOME:
            case DISCOVERY:
            case NAME_CAMERA:
            case WIFI_SETUP:
            case ADD_COSMOS_CAMERA:
            case ERROR:
            case COMPLETED:
                return ResourceUtils.getString(R.string.title_activity_oobe);
            case EDIT_DEVICE_WIFI:
                return ResourceUtils.getString(R.string.edit_device_wifi_header);
            default:
                return "";
        }
    }

    /**
     * The camera-adding, error and completed screens block back navigation; every other step lets
     * getCurrentView step back.
     */
    public boolean canGoBack() {
        switch(currentStep) {
            case ADD_COSMOS_CAMERA:
            case ERROR:
            case COMPLETED:
                return false;
            default:
                return true;
        }
    }
}
