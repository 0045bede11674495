/*
 * Drives the live-stream audio controls from a LiveStreamViewModel: playback state decides whether
 * the microphone and play-audio buttons are shown, and the model also supplies their content
 * descriptions and the mute button state. setViewModel registers the model in observed slot 0, so
 * its property notifications reach onFieldChange, which sets one dirty bit per property.
 * executeBindings takes and clears the bits under the lock and reruns only the view updates whose
 * mask shares a bit with them. Bit 0x20, set by invalidateAll, lies in every mask and forces a
 * full rebind.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.comppai.R;
import com.amazon.comppai.livestream.viewmodels.LiveStreamViewModel;
import com.amazon.comppai.ui.common.views.widgets.MicrophoneButton;
import com.amazon.comppai.ui.common.views.widgets.PlayAudioButton;

public class LiveStreamControlsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;
    private LiveStreamViewModel viewModel;
    public final MicrophoneButton microphoneButton;
    private final RelativeLayout rootLayout;
    public final PlayAudioButton playAudioButton;

    /**
     * Bits: 0x1 model replaced or all its properties changed, 0x2 mute content description, 0x4
     * mute button state, 0x8 playback state, 0x10 audio recording state, 0x20 full invalidate.
     */
    private long dirtyFlags = -1;


    public LiveStreamControlsBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed slots; slot 0 holds the view model.
        super(bindingComponent, root, 1);
        // Three views: index 0 the root layout, 1 the play-audio button, 2 the microphone button.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.microphoneButton = (MicrophoneButton) bindings[2];
        this.microphoneButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.playAudioButton = (PlayAudioButton) bindings[1];
        this.playAudioButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (104 == variableId) {
            setViewModel((LiveStreamViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(LiveStreamViewModel viewModel) {
        // Moves the change listener from the previous model to this one, so notifications from the
        // new model arrive in onFieldChange under slot 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists; any other slot is reported as unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((LiveStreamViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(LiveStreamViewModel viewModel, int fieldId) {
        // BR._all means every property may have changed, which is treated like a new model.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 66) {
            // mute content description
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 67) {
            // mute button state
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 68) {
            // playback state
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 42) {
            // audio recording state
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
            // Any other property id causes no rebind.
            return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean playBackStatePlaying = false;
        com.amazon.comppai.livestream.viewmodels.LiveStreamViewModel.PlaybackState viewModelPlaybackState = null;
        boolean viewModelAudioRecordingOn = false;
        java.lang.String viewModelMuteContentDescription = null;
        int viewModelMuteButtonState = 0;
        com.amazon.comppai.livestream.viewmodels.LiveStreamViewModel viewModel = this.viewModel;
        java.lang.String microphoneButtonAndroidContentDescription = null;
        com.amazon.comppai.livestream.viewmodels.LiveStreamViewModel.PlaybackState viewModelPlaybackStateGetPlaybackState = null;

        // 0x3f is the union of all six bits; nothing is read when none is set.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 = 0x20 | 0x10 | 0x1, covering a full invalidate, a recording change or a new
            // model. With a null model the flag stays false, so the turn_on_mic string is chosen.
            if ((dirtyFlags & 0x31L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.audioRecordingOn
                        viewModelAudioRecordingOn = viewModel.isAudioRecordingOn();
                    }
                if((dirtyFlags & 0x31L) != 0) {
                    if(viewModelAudioRecordingOn) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if(viewModelAudioRecordingOn) {
                    microphoneButtonAndroidContentDescription = microphoneButton.getResources().getString(R.string.turn_off_mic);
                }
                else {
                    microphoneButtonAndroidContentDescription = microphoneButton.getResources().getString(R.string.turn_on_mic);
                }
            }
            // 0x29 = 0x20 | 0x8 | 0x1. PLAYING is the receiver of equals, so a null model or null
            // state yields false instead of throwing.
            if ((dirtyFlags & 0x29L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.playbackState
                        viewModelPlaybackState = viewModel.getPlaybackState();
                    }
                viewModelPlaybackStateGetPlaybackState = LiveStreamViewModel.PlaybackState.PLAYING;
                playBackStatePlaying = (viewModelPlaybackStateGetPlaybackState).equals((viewModelPlaybackState));
            }
            // 0x25 = 0x20 | 0x4 | 0x1; a null model leaves the state at 0.
            if ((dirtyFlags & 0x25L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.muteButtonState
                        viewModelMuteButtonState = viewModel.getMuteButtonState();
                    }
            }
            // 0x23 = 0x20 | 0x2 | 0x1; a null model leaves the description null.
            if ((dirtyFlags & 0x23L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.muteContentDescription
                        viewModelMuteContentDescription = viewModel.getMuteContentDescription();
                    }
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Content descriptions are only applied when getBuildSdkInt() is at least 4.
            if(getBuildSdkInt() >= 4) {
                    this.microphoneButton.setContentDescription(microphoneButtonAndroidContentDescription);
            }
        }
        // Both buttons receive the same flag, so they show or hide together. Example: a
        // notification for property 68 sets only 0x8; 0x31, 0x23 and 0x25 each AND with 0x8 to 0,
        // so only this block runs.
        if ((dirtyFlags & 0x29L) != 0) {
            BindingUtils.setVisible(this.microphoneButton, playBackStatePlaying);
            BindingUtils.setVisible(this.playAudioButton, playBackStatePlaying);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            if(getBuildSdkInt() >= 4) {
                    this.playAudioButton.setContentDescription(viewModelMuteContentDescription);
            }
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.playAudioButton.setButtonState(viewModelMuteButtonState);
        }
    }
    public static LiveStreamControlsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not the live_stream_controls layout tag.
        if (!"layout/live_stream_controls_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LiveStreamControlsBinding(bindingComponent, view);
    }

}
