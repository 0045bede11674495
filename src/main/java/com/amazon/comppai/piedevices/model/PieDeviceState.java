/*
 * Holds one device's lifecycle state as an int code plus an update percentage and a failure
 * reason. It can be built from the network DeviceState by matching that state's name. The three
 * fields travel through a Parcel in a fixed order, and equals and hashCode cover all three, so two
 * states with the same code but different progress are unequal. isTransitioning and getStateName
 * read only the code, while toString shows progress or reason only for the states whose network
 * conversion sets them.
 */
package com.amazon.comppai.piedevices.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.comppai.networking.piefrontservice.model2.DeviceState;

import java.util.Objects;

/**
 * <p>Represents current state of a pie device</p>
 */
public class PieDeviceState implements Parcelable {

    /**
     * State codes 0 to 4. getStateName and isTransitioning switch on these values, so a new code
     * needs a case in each.
     */
    public static final int DEVICE_STATE_REGISTERED = 0;
    public static final int DEVICE_STATE_UPDATING = 1;
    public static final int DEVICE_STATE_UPDATE_FAILED = 2;
    public static final int DEVICE_STATE_REBOOTING = 3;
    public static final int DEVICE_STATE_ONLINE = 4;
    /**
     * The code used when a network state name matches none of the known names.
     */
    public static final int DEVICE_DEFAULT_STATE = DEVICE_STATE_ONLINE;

    /**
     * These defaults apply to every constructor that does not overwrite them: online, zero
     * progress, and a failure reason of OTHER.
     */
    private int currentState = DEVICE_STATE_ONLINE;
    private int updateProgress = 0;
    private String failureReason = "OTHER";

    private PieDeviceState() {
    }

    /**
     * Sets only the code; progress stays 0 and the reason keeps its default.
     */
    public PieDeviceState(final int currentState) {
        this.currentState = currentState;
    }

    /**
     * Reads int, int, then string, in the same order writeToParcel writes them; changing one side
     * without the other scrambles the fields.
     */
    protected PieDeviceState(final Parcel in) {
        currentState = in.readInt();
        updateProgress = in.readInt();
        failureReason = in.readString();
    }

    public PieDeviceState(final DeviceState deviceState) {
        // A switch on a String throws NullPointerException when the name is null. Progress is
        // copied only for UPDATING, through the clamp, and the reason only for UPDATE_FAILED;
        // other states keep 0 and OTHER.
        switch (deviceState.getCurrentStateName()) {
            case "REGISTERED":
                currentState = DEVICE_STATE_REGISTERED;
                break;
            case "UPDATING":
                currentState = DEVICE_STATE_UPDATING;
                setUpdateProgress(deviceState.getUpdateProgress());
                break;
            case "UPDATE_FAILED":
                currentState = DEVICE_STATE_UPDATE_FAILED;
                failureReason = deviceState.getFailureReason();
                break;
            case "REBOOTING":
                currentState = DEVICE_STATE_REBOOTING;
                break;
            case "ONLINE":
                currentState = DEVICE_STATE_ONLINE;
                break;
            // Any unrecognised name falls back to the online code rather than failing.
            default:
                currentState = DEVICE_DEFAULT_STATE;
                break;
        }
    }

    /**
     * Copy constructor; sharing the reason string is harmless because String is immutable.
     */
    public PieDeviceState(final PieDeviceState pieDeviceState) {
        currentState = pieDeviceState.getCurrentState();
        updateProgress = pieDeviceState.getUpdateProgress();
        failureReason = pieDeviceState.getFailureReason();
    }

    public static final Creator<PieDeviceState> CREATOR = new Creator<PieDeviceState>() {
        @Override
        public PieDeviceState createFromParcel(final Parcel in) {
            return new PieDeviceState(in);
        }

        @Override
        public PieDeviceState[] newArray(final int size) {
            return new PieDeviceState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(currentState);
        dest.writeInt(updateProgress);
        dest.writeString(failureReason);
    }

    /**
     * Clamps to 0..100: for example, -5 stores 0, 150 stores 100, and 42 stores 42.
     */
    public void setUpdateProgress(final int progress) {
        if (progress < 0) {
            updateProgress = 0;
        } else if (progress > 100) {
            updateProgress = 100;
        } else {
            updateProgress = progress;
        }
    }

    public int getCurrentState() {
        return currentState;
    }

    public int getUpdateProgress() {
        return updateProgress;
    }

    public String getFailureReason() {
        return failureReason;
    }

    /**
     * Counts updating, update-failed and rebooting as transitioning; registered, online and any
     * unknown code are not.
     */
    @SuppressLint("SwitchIntDef")
    public boolean isTransitioning() {
        switch (currentState) {
            case DEVICE_STATE_UPDATING:
            case DEVICE_STATE_UPDATE_FAILED:
            case DEVICE_STATE_REBOOTING:
                return true;
            default:
                return false;
        }
    }

    /**
     * Maps the code to a display-style name, returning an empty string for a code outside 0 to 4.
     */
    public String getStateName() {
        String stateName;
        switch (currentState) {
            case DEVICE_STATE_REGISTERED:
                stateName = "Registered";
                break;
            case DEVICE_STATE_UPDATING:
                stateName = "Updating";
                break;
            case DEVICE_STATE_UPDATE_FAILED:
                stateName = "UpdateFailed";
                break;
            case DEVICE_STATE_REBOOTING:
                stateName = "Rebooting";
                break;
            case DEVICE_STATE_ONLINE:
                stateName = "Online";
                break;
            default:
                stateName = "";
                break;
        }
        return stateName;
    }

    /**
     * For example, an updating state at 42 percent prints PieDeviceState{currentState='Updating',
     * updateProgress='42%'}.
     */
    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder("PieDeviceState{");
        stringBuilder.append("currentState='").append(getStateName()).append('\'');
        if (currentState == DEVICE_STATE_UPDATING) {
            stringBuilder.append(", updateProgress='").append(updateProgress).append('%').append('\'');
        }
        if (currentState == DEVICE_STATE_UPDATE_FAILED) {
            stringBuilder.append(", failureReason='").append(failureReason).append('\'');
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * Compares all three fields, using Objects.equals so that a null reason on both sides counts
     * as equal; getClass rather than instanceof keeps subclasses unequal to this class.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final PieDeviceState that = (PieDeviceState) o;
        return currentState == that.currentState &&
                updateProgress == that.updateProgress &&
                Objects.equals(failureReason, that.failureReason);
    }

    @Override
    public int hashCode() {
        return Objects.hash(currentState, updateProgress, failureReason);
    }
}
