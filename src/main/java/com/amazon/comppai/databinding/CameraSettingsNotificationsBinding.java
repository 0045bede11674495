/*
 * Binds the camera notification settings screen to a NotificationsSettingsViewModel and a
 * Listener. setViewModel() and setActions() store their values and set dirty bits. The view model
 * and its isPendingRequest observable are registered, so their changes arrive through
 * onFieldChange() and set further bits. executeBindings() swaps the bits out under a lock, reads
 * per-type state from the view model for the eight detection items (visibility, divider, subtitle,
 * caret or link style), and writes only the views those bits cover. Each item's click comes back
 * through _internalCallbackOnClick(), which passes the item's type number to the current Listener.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.model.detection.Listener;
import com.amazon.comppai.ui.common.views.widgets.ClickableListItemView;
import com.amazon.comppai.ui.settings.camera.NotificationsSettingsViewModel;

public class CameraSettingsNotificationsBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Holds the views found by id (slots 13 to 15). Slots 0 to 12 are tagged views, with the root
     * ScrollView in slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.motion_events_header, 13);
        sViewsWithIds.put(R.id.frequency_header, 14);
        sViewsWithIds.put(R.id.frequency_description, 15);
    }

    // views
    public final TextView footerText;
    public final ClickableListItemView petDetectedItem;
    public final ClickableListItemView dogBarkingItem;
    public final ClickableListItemView babyCryingItem;
    public final TextView frequencyDescription;
    public final TextView frequencyHeader;
    public final ClickableListItemView smokeAlarmItem;
    public final ClickableListItemView anomalousAudioItem;
    public final TextView audioHeader;
    public final TextView motionEventsHeader;
    public final ClickableListItemView glassBreakingItem;
    public final ClickableListItemView personDetectedItem;
    public final ClickableListItemView notificationFrequencyItem;
    public final ScrollView scrollView;
    public final ClickableListItemView motionItem;
    public final TextView eventTypesHeader;
    /**
     * Read once per executeBindings() pass for every item value. When it is null, every item is
     * hidden, every subtitle is null and every type is LINK_TEXT.
     */
    private NotificationsSettingsViewModel viewModel;
    /**
     * Read only at click time by _internalCallbackOnClick(), so replacing it needs no view
     * updates. When it is null, clicks on the eight items do nothing.
     */
    private Listener actions;
    // listeners
    private final View.OnClickListener motionClickListener;
    private final View.OnClickListener dogBarkingClickListener;
    private final View.OnClickListener babyCryingClickListener;
    private final View.OnClickListener personDetectedClickListener;
    private final View.OnClickListener petDetectedClickListener;
    private final View.OnClickListener smokeAlarmClickListener;
    private final View.OnClickListener anomalousAudioClickListener;
    private final View.OnClickListener glassBreakingClickListener;

    // status bit flag
    private long dirtyFlags = -1;

    public CameraSettingsNotificationsBinding(DataBindingComponent bindingComponent, View root) {
        // 2 is the number of observed locals: slot 0 is the notificationFrequencyDisabled
        // observable and slot 1 is the view model itself.
        super(bindingComponent, root, 2);
        // 16 is the slot count, covering tagged slots 0 to 12 and the id slots 13 to 15 listed in
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, includes, sViewsWithIds);
        this.petDetectedItem = (ClickableListItemView) bindings[6];
        // Clears each tagged view's lookup tag once the view has been captured.
        this.petDetectedItem.setTag(null);
        this.dogBarkingItem = (ClickableListItemView) bindings[9];
        this.dogBarkingItem.setTag(null);
        this.footerText = (TextView) bindings[4];
        this.footerText.setTag(null);
        this.frequencyDescription = (TextView) bindings[15];
        this.frequencyHeader = (TextView) bindings[14];
        this.babyCryingItem = (ClickableListItemView) bindings[8];
        this.babyCryingItem.setTag(null);
        this.smokeAlarmItem = (ClickableListItemView) bindings[11];
        this.smokeAlarmItem.setTag(null);
        this.audioHeader = (TextView) bindings[3];
        this.audioHeader.setTag(null);
        this.anomalousAudioItem = (ClickableListItemView) bindings[7];
        this.anomalousAudioItem.setTag(null);
        this.motionEventsHeader = (TextView) bindings[13];
        this.glassBreakingItem = (ClickableListItemView) bindings[10];
        this.glassBreakingItem.setTag(null);
        this.personDetectedItem = (ClickableListItemView) bindings[5];
        this.personDetectedItem.setTag(null);
        this.notificationFrequencyItem = (ClickableListItemView) bindings[12];
        this.notificationFrequencyItem.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.motionItem = (ClickableListItemView) bindings[2];
        this.motionItem.setTag(null);
        this.eventTypesHeader = (TextView) bindings[1];
        this.eventTypesHeader.setTag(null);
        setRootTag(root);
        // listeners
        motionClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        dogBarkingClickListener = new android.databinding.generated.callback.OnClickListener(this, 6);
        babyCryingClickListener = new android.databinding.generated.callback.OnClickListener(this, 5);
        personDetectedClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        petDetectedClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        smokeAlarmClickListener = new android.databinding.generated.callback.OnClickListener(this, 8);
        anomalousAudioClickListener = new android.databinding.generated.callback.OnClickListener(this, 4);
        glassBreakingClickListener = new android.databinding.generated.callback.OnClickListener(this, 7);
        // 0x10 is the "apply everything" flag. executeBindings() uses it to attach the eight click listeners and
        // to refresh every view model value.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                // Flag bits are 0x1 notificationFrequencyDisabled changed, 0x2 view model replaced
                // or changed, 0x4 actions set, 0x8 view model field 27 changed, and 0x10 full
                // rebind. Bits from 0x20 to 0x100000 are only set inside executeBindings().
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 25 and 104 are the same ids the setters pass to notifyPropertyChanged(). Passing an
        // object of the wrong type for either id throws ClassCastException at the cast.
        if (25 == variableId) {
            setActions((Listener) variable);
        }
        else if (104 == variableId) {
            setViewModel((NotificationsSettingsViewModel) variable);
        }
        else {
            // An unknown id is reported as not set, and nothing changes.
            variableSet = false;
        }
            return variableSet;
    }

    public void setActions(Listener actions) {
        // Only sets flag 0x4, and no branch of executeBindings() tests 0x4. A new Listener takes effect through
        // the click handlers, which read this field at click time.
        this.actions = actions;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        // Tells anyone observing this binding that the actions variable changed, then schedules a
        // pass.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public void setViewModel(NotificationsSettingsViewModel viewModel) {
        // Moves the observation in slot 1 from the old view model to the new one, or clears it for
        // null. After that, only the current view model's changes reach onChangeViewModel().
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x2 makes the next pass reread all item state, the frequency title and the
            // isPendingRequest observable.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration() calls: 0 is made in executeBindings() for
        // isPendingRequest, and 1 is made in setViewModel(). Returning true makes the data binding
        // library request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStatus((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModel((NotificationsSettingsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(NotificationsSettingsViewModel ViewModel, int fieldId) {
        // fieldId 0 means every property changed, so all view model bindings are refreshed. Field
        // 27 only affects notificationFrequencyTitle, through flag 0x8.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        // Other field ids return false, so changes to view model properties other than 27 schedule
        // no pass.
        return false;
    }
    private boolean onChangeViewModelStatus(ObservableBoolean ViewModelStatus, int fieldId) {
        // ObservableBoolean reports each change with BR._all, so every flip of isPendingRequest
        // lands here and sets only 0x1.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes a copy of the flags and clears them under the lock. Bits set by a setter or
            // observer during this pass stay in the field and bring another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String anomalousAudioSubtitle = null;
        String notificationFrequencyTitle = null;
        String smokeAlarmSubtitle = null;
        // Both fields are read once, so every value below comes from the same view model even if a
        // setter runs meanwhile. That setter's flag brings a later pass.
        Listener actions = this.actions;
        NotificationsSettingsViewModel viewModel = this.viewModel;
        ClickableListItemView.ListItemType motionType = null;
        boolean glassBreakingDivider;
        String motionSubtitle;
        boolean motionDivider;
        ClickableListItemView.ListItemType smokeAlarmType;
        String babyCryingSubtitle;
        boolean personDetectedDivider;
        String dogBarkingSubtitle;
        ClickableListItemView.ListItemType dogBarkingType;
        boolean smokeAlarmVisible;
        boolean babyCryingDivider;
        boolean dogBarkingVisible;
        boolean motionVisible;
        String personDetectedSubtitle;
        boolean eventTypesHeaderVisible;
        boolean anomalousAudioDivider;
        boolean audioHeaderVisible;
        boolean anomalousAudioVisible;
        ClickableListItemView.ListItemType anomalousAudioType;
        boolean smokeAlarmDivider;
        ClickableListItemView.ListItemType personDetectedType;
        boolean notificationFrequencyEnabled;
        View.OnClickListener notificationFrequencyClickListener;
        boolean glassBreakingVisible;
        String glassBreakingSubtitle;
        ClickableListItemView.ListItemType babyCryingType;
        ClickableListItemView.ListItemType petDetectedType;
        boolean babyCryingVisible;
        boolean petDetectedVisible;
        boolean petDetectedDivider;
        boolean personDetectedVisible;
        String petDetectedSubtitle;
        boolean dogBarkingDivider;
        ClickableListItemView.ListItemType glassBreakingType;
        // 0x1b is 0x1, 0x2, 0x8 and 0x10 combined, the bits that depend on the view model. If none
        // is set, as when only setActions() ran (0x4), every value takes the defaults in the final
        // else and none of the write blocks below runs.
        if ((dirtyFlags & 0x1bL) != 0) {
            // Only 0x2 or 0x10 recompute the per-item values. On a pass triggered by 0x1 or 0x8
            // alone, they keep defaults that are never written, because the item block guarded by
            // 0x12 does not run either.
            if ((dirtyFlags & 0x12L) != 0) {
                boolean babyCryingHasCaret;
                boolean motionHasCaret;
                boolean anomalousAudioHasCaret;
                boolean petDetectedHasCaret;
                boolean personDetectedHasCaret;
                boolean smokeAlarmHasCaret;
                boolean glassBreakingHasCaret;
                boolean dogBarkingHasCaret;
                // The numbers passed to the view model are the same per-item type numbers that
                // _internalCallbackOnClick() hands to Listener.onChanged(). For example, smoke
                // alarm uses 7 and glass breaking uses 8 for visibility, divider, subtitle and
                // caret.
                if (viewModel != null) {
                    smokeAlarmVisible = viewModel.isOptionAvailable(7);
                    dogBarkingSubtitle = viewModel.getSubtitle(6);
                    smokeAlarmDivider = viewModel.isTypeOrRelatedEnabled(7);
                    anomalousAudioSubtitle = viewModel.getSubtitle(4);
                    motionSubtitle = viewModel.getSubtitle(1);
                    motionHasCaret = viewModel.isOptionChecked(1);
                    personDetectedHasCaret = viewModel.isOptionChecked(2);
                    smokeAlarmSubtitle = viewModel.getSubtitle(7);
                    anomalousAudioVisible = viewModel.isOptionAvailable(4);
                    audioHeaderVisible = viewModel.isAudioAlertsAvailable();
                    dogBarkingDivider = viewModel.isTypeOrRelatedEnabled(6);
                    anomalousAudioDivider = viewModel.isTypeOrRelatedEnabled(4);
                    petDetectedSubtitle = viewModel.getSubtitle(3);
                    eventTypesHeaderVisible = viewModel.supportsDetectionTypes();
                    personDetectedVisible = viewModel.isOptionAvailable(2);
                    smokeAlarmHasCaret = viewModel.isOptionChecked(7);
                    personDetectedSubtitle = viewModel.getSubtitle(2);
                    petDetectedDivider = viewModel.isTypeOrRelatedEnabled(3);
                    motionVisible = viewModel.isOptionAvailable(1);
                    petDetectedVisible = viewModel.isOptionAvailable(3);
                    dogBarkingVisible = viewModel.isOptionAvailable(6);
                    babyCryingVisible = viewModel.isOptionAvailable(5);
                    babyCryingDivider = viewModel.isTypeOrRelatedEnabled(5);
                    anomalousAudioHasCaret = viewModel.isOptionChecked(4);
                    personDetectedDivider = viewModel.isTypeOrRelatedEnabled(2);
                    glassBreakingSubtitle = viewModel.getSubtitle(8);
                    babyCryingSubtitle = viewModel.getSubtitle(5);
                    petDetectedHasCaret = viewModel.isOptionChecked(3);
                    glassBreakingVisible = viewModel.isOptionAvailable(8);
                    motionDivider = viewModel.isTypeOrRelatedEnabled(1);
                    // The frequency item's click listener is taken from the view model field. The
                    // eight item listeners, in contrast, are owned by this binding.
                    notificationFrequencyClickListener = viewModel.buttonClickListener;
                    glassBreakingDivider = viewModel.isTypeOrRelatedEnabled(8);
                    glassBreakingHasCaret = viewModel.isOptionChecked(8);
                    dogBarkingHasCaret = viewModel.isOptionChecked(6);
                    babyCryingHasCaret = viewModel.isOptionChecked(5);
                } else {
                    // A null view model gives the most closed state: every item and header is
                    // hidden, with no subtitles, carets or frequency listener.
                    babyCryingHasCaret = false;
                    dogBarkingHasCaret = false;
                    personDetectedDivider = false;
                    anomalousAudioHasCaret = false;
                    audioHeaderVisible = false;
                    motionSubtitle = null;
                    dogBarkingSubtitle = null;
                    smokeAlarmVisible = false;
                    glassBreakingSubtitle = null;
                    dogBarkingDivider = false;
                    smokeAlarmSubtitle = null;
                    personDetectedHasCaret = false;
                    smokeAlarmDivider = false;
                    anomalousAudioDivider = false;
                    babyCryingSubtitle = null;
                    anomalousAudioVisible = false;
                    anomalousAudioSubtitle = null;
                    smokeAlarmHasCaret = false;
                    petDetectedSubtitle = null;
                    glassBreakingHasCaret = false;
                    glassBreakingVisible = false;
                    eventTypesHeaderVisible = false;
                    motionDivider = false;
                    notificationFrequencyClickListener = null;
                    personDetectedVisible = false;
                    glassBreakingDivider = false;
                    personDetectedSubtitle = null;
                    petDetectedDivider = false;
                    motionHasCaret = false;
                    motionVisible = false;
                    petDetectedVisible = false;
                    dogBarkingVisible = false;
                    babyCryingVisible = false;
                    babyCryingDivider = false;
                    petDetectedHasCaret = false;
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    // These bits record which branch each caret took. Nothing below reads them,
                    // and the local copy is discarded when executeBindings() returns.
                    if (motionHasCaret) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (personDetectedHasCaret) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (smokeAlarmHasCaret) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (anomalousAudioHasCaret) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (petDetectedHasCaret) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (glassBreakingHasCaret) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (dogBarkingHasCaret) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (babyCryingHasCaret) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                // hasCaret picks CARET, otherwise LINK_TEXT. For example, when hasCaret(1) is
                // false, the motion item shows LINK_TEXT.
                if (motionHasCaret) {
                    // Example: if isOptionChecked(1) returns true, the motion item gets CARET.
                    // With a null view model, every item gets LINK_TEXT.
                    motionType = ClickableListItemView.ListItemType.CARET;
                } else {
                    motionType = ClickableListItemView.ListItemType.LINK_TEXT;
                }
                if (personDetectedHasCaret) {
                    personDetectedType = ClickableListItemView.ListItemType.CARET;
                } else {
                    personDetectedType = ClickableListItemView.ListItemType.LINK_TEXT;
                }
                if (smokeAlarmHasCaret) {
                    smokeAlarmType = ClickableListItemView.ListItemType.CARET;
                } else {
                    smokeAlarmType = ClickableListItemView.ListItemType.LINK_TEXT;
                }
                if (anomalousAudioHasCaret) {
                    anomalousAudioType = ClickableListItemView.ListItemType.CARET;
                } else {
                    anomalousAudioType = ClickableListItemView.ListItemType.LINK_TEXT;
                }
                if (petDetectedHasCaret) {
                    petDetectedType = ClickableListItemView.ListItemType.CARET;
                } else {
                    petDetectedType = ClickableListItemView.ListItemType.LINK_TEXT;
                }
                if (glassBreakingHasCaret) {
                    glassBreakingType = ClickableListItemView.ListItemType.CARET;
                } else {
                    glassBreakingType = ClickableListItemView.ListItemType.LINK_TEXT;
                }
                if (dogBarkingHasCaret) {
                    dogBarkingType = ClickableListItemView.ListItemType.CARET;
                } else {
                    dogBarkingType = ClickableListItemView.ListItemType.LINK_TEXT;
                }
                babyCryingType = babyCryingHasCaret ? ClickableListItemView.ListItemType.CARET : ClickableListItemView.ListItemType.LINK_TEXT;
            } else {
                // Defaults for passes without 0x12. The item block below is skipped on those
                // passes, so these values are never shown.
                smokeAlarmVisible = false;
                personDetectedType = null;
                dogBarkingSubtitle = null;
                smokeAlarmDivider = false;
                anomalousAudioSubtitle = null;
                smokeAlarmType = null;
                anomalousAudioType = null;
                motionSubtitle = null;
                smokeAlarmSubtitle = null;
                anomalousAudioVisible = false;
                glassBreakingType = null;
                audioHeaderVisible = false;
                dogBarkingDivider = false;
                anomalousAudioDivider = false;
                petDetectedSubtitle = null;
                eventTypesHeaderVisible = false;
                personDetectedVisible = false;
                personDetectedSubtitle = null;
                petDetectedDivider = false;
                motionVisible = false;
                petDetectedVisible = false;
                dogBarkingVisible = false;
                babyCryingVisible = false;
                babyCryingDivider = false;
                petDetectedType = null;
                dogBarkingType = null;
                babyCryingType = null;
                personDetectedDivider = false;
                glassBreakingSubtitle = null;
                babyCryingSubtitle = null;
                glassBreakingVisible = false;
                motionDivider = false;
                notificationFrequencyClickListener = null;
                glassBreakingDivider = false;
                motionType = null;
            }
            // The frequency title depends on 0x2, 0x8 and 0x10. A change to field 27 alone
            // refreshes only the title.
            if ((dirtyFlags & 0x1aL) != 0 && viewModel != null) {
                // With a null view model the title stays null, and setTitle(null) is still applied
                // when a 0x1a bit is set.
                notificationFrequencyTitle = viewModel.getItemLabel();
            }
            // 0x13 covers three cases, each of which can change which ObservableBoolean is
            // current: a flip of the observable, a new view model, and a full rebind.
            if ((dirtyFlags & 0x13L) != 0) {
                ObservableBoolean notificationFrequencyDisabled;
                if (viewModel != null) {
                    notificationFrequencyDisabled = viewModel.isPendingRequest;
                } else {
                    notificationFrequencyDisabled = null;
                }
                // Re-points observation slot 0 at the current view model's isPendingRequest, or
                // clears it when there is none. This way, flips of the observable now in use reach
                // onChangeViewModelStatus().
                updateRegistration(0, notificationFrequencyDisabled);
                // the frequency item stays enabled while the observable is missing
                notificationFrequencyEnabled = notificationFrequencyDisabled != null ? !notificationFrequencyDisabled.get() : true;
            } else {
                // This value is not written, because setEnabled below also needs one of the 0x13
                // bits.
                notificationFrequencyEnabled = false;
            }
        } else {
            // These values are placeholders only. Every write block below needs a bit from 0x1b,
            // so none runs on this path.
            glassBreakingDivider = false;
            notificationFrequencyClickListener = null;
            motionDivider = false;
            glassBreakingVisible = false;
            babyCryingSubtitle = null;
            glassBreakingSubtitle = null;
            personDetectedDivider = false;
            babyCryingType = null;
            dogBarkingType = null;
            petDetectedType = null;
            babyCryingDivider = false;
            babyCryingVisible = false;
            dogBarkingVisible = false;
            petDetectedVisible = false;
            motionVisible = false;
            petDetectedDivider = false;
            personDetectedSubtitle = null;
            personDetectedVisible = false;
            eventTypesHeaderVisible = false;
            petDetectedSubtitle = null;
            anomalousAudioDivider = false;
            dogBarkingDivider = false;
            audioHeaderVisible = false;
            glassBreakingType = null;
            anomalousAudioVisible = false;
            notificationFrequencyEnabled = false;
            motionSubtitle = null;
            anomalousAudioType = null;
            smokeAlarmType = null;
            notificationFrequencyTitle = null;
            smokeAlarmDivider = false;
            dogBarkingSubtitle = null;
            personDetectedType = null;
            smokeAlarmVisible = false;
        }
        // The eight item listeners are final fields that never change, so they are attached only
        // on the full-rebind pass from invalidateAll().
        if ((dirtyFlags & 0x10L) != 0) {
            this.anomalousAudioItem.setOnClickListener(anomalousAudioClickListener);
            this.babyCryingItem.setOnClickListener(babyCryingClickListener);
            this.dogBarkingItem.setOnClickListener(dogBarkingClickListener);
            this.glassBreakingItem.setOnClickListener(glassBreakingClickListener);
            this.motionItem.setOnClickListener(motionClickListener);
            this.personDetectedItem.setOnClickListener(personDetectedClickListener);
            this.petDetectedItem.setOnClickListener(petDetectedClickListener);
            this.smokeAlarmItem.setOnClickListener(smokeAlarmClickListener);
        }
        // Example: setViewModel() sets 0x2, so this block rewrites all eight items and both
        // headers. A later isPendingRequest flip sets only 0x1 and skips it.
        if ((dirtyFlags & 0x12L) != 0) {
            // Visibility goes through BindingUtils.setVisible(). Divider, subtitle and type go
            // directly to the ClickableListItemView setters.
            com.amazon.comppai.databinding.BindingUtils.setVisible(this.anomalousAudioItem, anomalousAudioVisible);
            this.anomalousAudioItem.setShowDivider(anomalousAudioDivider);
            this.anomalousAudioItem.setSubtitle(anomalousAudioSubtitle);
            this.anomalousAudioItem.setType(anomalousAudioType);
            com.amazon.comppai.databinding.BindingUtils.setVisible(this.audioHeader, audioHeaderVisible);
            com.amazon.comppai.databinding.BindingUtils.setVisible(this.babyCryingItem, babyCryingVisible);
            this.babyCryingItem.setShowDivider(babyCryingDivider);
            this.babyCryingItem.setSubtitle(babyCryingSubtitle);
            this.babyCryingItem.setType(babyCryingType);
            com.amazon.comppai.databinding.BindingUtils.setVisible(this.dogBarkingItem, dogBarkingVisible);
            this.dogBarkingItem.setShowDivider(dogBarkingDivider);
            this.dogBarkingItem.setSubtitle(dogBarkingSubtitle);
            this.dogBarkingItem.setType(dogBarkingType);
            com.amazon.comppai.databinding.BindingUtils.setVisible(this.glassBreakingItem, glassBreakingVisible);
            this.glassBreakingItem.setShowDivider(glassBreakingDivider);
            this.glassBreakingItem.setSubtitle(glassBreakingSubtitle);
            this.glassBreakingItem.setType(glassBreakingType);
            com.amazon.comppai.databinding.BindingUtils.setVisible(this.motionItem, motionVisible);
            this.motionItem.setShowDivider(motionDivider);
            this.motionItem.setSubtitle(motionSubtitle);
            this.motionItem.setType(motionType);
            com.amazon.comppai.databinding.BindingUtils.setVisible(this.eventTypesHeader, eventTypesHeaderVisible);
            // The frequency listener comes from the view model field. It is rebound on 0x12, and a
            // null view model clears it.
            this.notificationFrequencyItem.setOnClickListener(notificationFrequencyClickListener);
            com.amazon.comppai.databinding.BindingUtils.setVisible(this.personDetectedItem, personDetectedVisible);
            this.personDetectedItem.setShowDivider(personDetectedDivider);
            this.personDetectedItem.setSubtitle(personDetectedSubtitle);
            this.personDetectedItem.setType(personDetectedType);
            com.amazon.comppai.databinding.BindingUtils.setVisible(this.petDetectedItem, petDetectedVisible);
            this.petDetectedItem.setShowDivider(petDetectedDivider);
            this.petDetectedItem.setSubtitle(petDetectedSubtitle);
            this.petDetectedItem.setType(petDetectedType);
            // The footer follows the event types header. There is no separate footer flag.
            com.amazon.comppai.databinding.BindingUtils.setVisible(this.footerText, eventTypesHeaderVisible);
            com.amazon.comppai.databinding.BindingUtils.setVisible(this.smokeAlarmItem, smokeAlarmVisible);
            this.smokeAlarmItem.setShowDivider(smokeAlarmDivider);
            this.smokeAlarmItem.setSubtitle(smokeAlarmSubtitle);
            this.smokeAlarmItem.setType(smokeAlarmType);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // Runs on 0x13, so when notificationFrequencyDisabled flips, only the enabled state
            // updates and the other items stay as they are.
            this.notificationFrequencyItem.setEnabled(notificationFrequencyEnabled);
        }
        // When field 27 changes alone (0x8), only the title is written. The other views keep their
        // last values.
        if ((dirtyFlags & 0x1aL) != 0) {
            this.notificationFrequencyItem.setTitle(notificationFrequencyTitle);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // sourceId is the id given to each OnClickListener in the constructor. Ids 1 to 6 pass the
        // same number on. Id 7 (glass breaking) reports 8 and id 8 (smoke alarm) reports 7,
        // matching the type numbers executeBindings() uses for those items.
        switch(sourceId) {
        case 1: {
            // Reads the field at click time, so the Listener current when the user taps receives
            // the event. If it is null, the click is dropped.
            Listener actions = this.actions;
            if (actions != null) {
                actions.onChanged(1);
            }
        }
        break;
        case 2: {
            Listener actions = this.actions;
            if (actions != null) {
                actions.onChanged(2);
            }
        }
        break;
        case 5: {
            Listener actions = this.actions;
            if (actions != null) {
                actions.onChanged(5);
            }
        }
        break;
        case 3: {
            Listener actions = this.actions;
            if (actions != null) {
                actions.onChanged(3);
            }
        }
        break;
        case 7: {
            Listener actions = this.actions;
            if (actions != null) {
                actions.onChanged(8);
            }
        }
        break;
        case 6: {
            Listener actions = this.actions;
            if (actions != null) {
                actions.onChanged(6);
            }
        }
        break;
        case 8: {
            Listener actions = this.actions;
            if (actions != null) {
                actions.onChanged(7);
            }
        }
        break;
        case 4: {
            Listener actions = this.actions;
            if (actions != null) {
                actions.onChanged(4);
            }
        }
        break;
        // Ids not assigned in the constructor are ignored.
        default:
        break;
        }
    }

    /**
     * Accepts only a view whose tag marks it as the fragment_camera_settings_notifications root.
     * Any other tag, including null, throws a RuntimeException.
     */
    public static CameraSettingsNotificationsBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/fragment_camera_settings_notifications_0".equals(view.getTag())) {
            return new CameraSettingsNotificationsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
