/*
 * Binds a camera settings view model to a scroll view of 14 list-item views. It sets their click
 * and check listeners, visibility, titles, subtitles, checked and enabled states, plus one image.
 * Two observer slots feed dirtyFlags. Slot 1 watches the model: a whole-object change sets 0x2,
 * and each of 12 recognised field ids sets one bit from 0x4 to 0x2000. Slot 0 watches
 * recordAudioSwitchEnabled and sets 0x1, while 0x4000 forces everything. executeBindings takes and
 * clears the bits, reads only the model values whose masks match, then writes just those values to
 * the views.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.widgets.ClickableListItemView;
import com.amazon.comppai.ui.settings.camera.CameraSettingsViewModel;

public class CameraSettingsMainBinding extends ViewDataBinding {

    /**
     * Both lookup tables are null, so mapBindings finds views only through their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    public final ClickableListItemView primaryItem;
    public final ClickableListItemView secondaryItem;
    public final ClickableListItemView cameraNameItem;
    public final ClickableListItemView switchItem;
    public final ClickableListItemView enableItem;
    public final ClickableListItemView subtitleItem;
    public final ClickableListItemView modeItem;
    public final ClickableListItemView statusItem;
    public final ClickableListItemView nightModeItem;
    public final ClickableListItemView titleItem;
    /**
     * May be null; every model read below is skipped then, leaving listeners null, flags false,
     * labels null and the icon resource 0.
     */
    private CameraSettingsViewModel settings;
    public final ScrollView rootScrollView;
    public final ClickableListItemView thirdItem;
    public final ClickableListItemView imageItem;
    public final ClickableListItemView contentItem;
    public final ClickableListItemView lastItem;
    /**
     * Starts as -1 so every bit is set until invalidateAll narrows it to the single "rebind
     * everything" bit 0x4000.
     */
    private long dirtyFlags = -1;

    public CameraSettingsMainBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots are watched: slot 0 is the recordAudioSwitchEnabled
        // ObservableBoolean and slot 1 is the view model itself.
        super(bindingComponent, root, 2);
        // mapBindings returns 15 tagged views by index. Index 0 is the scroll view and 1 to 14 are
        // the list items, in an index order that differs from the field order. Each setTag(null)
        // clears a binding tag once the view is found.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.primaryItem = (ClickableListItemView) bindings[10];
        this.primaryItem.setTag(null);
        this.secondaryItem = (ClickableListItemView) bindings[9];
        this.secondaryItem.setTag(null);
        this.cameraNameItem = (ClickableListItemView) bindings[1];
        this.cameraNameItem.setTag(null);
        this.switchItem = (ClickableListItemView) bindings[2];
        this.switchItem.setTag(null);
        this.enableItem = (ClickableListItemView) bindings[3];
        this.enableItem.setTag(null);
        this.subtitleItem = (ClickableListItemView) bindings[11];
        this.subtitleItem.setTag(null);
        this.modeItem = (ClickableListItemView) bindings[4];
        this.modeItem.setTag(null);
        this.statusItem = (ClickableListItemView) bindings[14];
        this.statusItem.setTag(null);
        this.nightModeItem = (ClickableListItemView) bindings[12];
        this.nightModeItem.setTag(null);
        this.titleItem = (ClickableListItemView) bindings[7];
        this.titleItem.setTag(null);
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.thirdItem = (ClickableListItemView) bindings[13];
        this.thirdItem.setTag(null);
        this.imageItem = (ClickableListItemView) bindings[6];
        this.imageItem.setTag(null);
        this.contentItem = (ClickableListItemView) bindings[5];
        this.contentItem.setTag(null);
        this.lastItem = (ClickableListItemView) bindings[8];
        this.lastItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigning rather than OR-ing loses no work: 0x4000 is part of every mask that reads or
     * writes a model value, so it alone forces the whole pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 104 is the binding variable id of the view model
        if (104 == variableId) {
            setSettings((CameraSettingsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * updateRegistration on slot 1 moves the observer to the new model, and a null model leaves
     * the slot unobserved. Bit 0x2 is part of every read mask, so the next pass re-reads all model
     * values. Because 0x2 is also in 0x4003, that pass re-registers slot 0 on the new model's
     * recordAudioSwitchEnabled.
     */
    public void setSettings(CameraSettingsViewModel settings) {
        updateRegistration(1, settings);
        this.settings = settings;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean localUpdateFlags = false;
        // Only slots 0 and 1 exist; any other id returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0:
                // This case runs when recordAudioSwitchEnabled fires; it marks only the enabled
                // state of enableItem.
                localUpdateFlags = onChangeRecordAudioSwitchEnabled((ObservableBoolean) object, fieldId);
                break;
            case 1:
                localUpdateFlags = onChangeSettings((CameraSettingsViewModel) object, fieldId);
                break;
        }
        return localUpdateFlags;
    }
    /**
     * ObservableBoolean reports its changes as BR._all, the only id accepted here. Any other id
     * returns false.
     */
    private boolean onChangeRecordAudioSwitchEnabled(ObservableBoolean recordAudioSwitchEnabled, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each recognised field id maps to exactly one bit, and each bit to one read mask. For
     * example, field 9 sets 0x800, which only the 0x4802 sensitivity-label read and the
     * secondaryItem subtitle write match. Unrecognised ids return false and cause no rebind.
     */
    private boolean onChangeSettings(CameraSettingsViewModel Settings, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 69) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 71) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 107) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 106) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 105) {
            synchronized(this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 75) {
            synchronized(this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 110) {
            synchronized(this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 50) {
            synchronized(this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 102) {
            synchronized(this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a change arriving mid-pass sets fresh bits and
        // triggers another pass rather than being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean notificationTypeEnabled2 = false;
        View.OnClickListener notificationsClickListener = null;
        CompoundButton.OnCheckedChangeListener powerToggleListener = null;
        java.lang.String cameraNameTitle = null;
        String cameraNameSubtitle = null;
        String notificationsLabel = null;
        boolean isRecordAudioEnabled = false;
        CompoundButton.OnCheckedChangeListener recordAudioListener = null;
        boolean notificationTypeEnabled11 = false;
        boolean notificationTypeEnabled10 = false;
        View.OnClickListener whenAtHomeClickListener = null;
        View.OnClickListener sensitivityClickListener = null;
        boolean privacyModeEnabled = false;
        boolean isCameraNameEditable = false;
        String sensitivityLabel = null;
        String scheduleLabel = null;
        boolean notificationTypeEnabled14 = false;
        View.OnClickListener areasToIgnoreClickListener = null;
        boolean isCameraVideoRotationOn = false;
        boolean notificationTypeEnabled5 = false;
        View.OnClickListener nightVisionClickListener = null;
        boolean notificationTypeEnabled6 = false;
        CompoundButton.OnCheckedChangeListener rotateVideoListener = null;
        String cameraLocation = null;
        boolean notificationTypeEnabled9 = false;
        boolean notificationTypeEnabled1 = false;
        String nightVisionLabel = null;
        View.OnClickListener removeClickListener = null;
        boolean notificationTypeEnabled12 = false;
        View.OnClickListener detailsClickListener = null;
        String zonesLabel = null;
        boolean notificationTypeEnabled3 = false;
        boolean notificationTypeEnabled0 = false;
        // Read once into a local so every read in this pass comes from the same model object.
        final CameraSettingsViewModel settings = this.settings;
        boolean notificationTypeEnabled13 = false;
        String homeAwayLabel = null;
        boolean notificationTypeEnabled4 = false;
        View.OnClickListener wifiClickListener = null;
        boolean powerSwitchChecked = false;
        int wifiIconRes = 0;
        View.OnClickListener scheduleClickListener = null;
        View.OnClickListener alexaClickListener = null;
        boolean notificationTypeEnabled7 = false;
        View.OnClickListener renameClickListener = null;
        View.OnClickListener cameraNameClickListener = null;

        // 0x7FFF covers every bit the handlers and invalidateAll can set, so this read section
        // runs for any pending change.
        if ((dirtyFlags & 0x7FFFL) != 0) {
            // Listeners, visibility flags and isCameraNameEditable are read only on bit 0x2 or
            // 0x4000, so a single-field notification never refreshes them. With a null model they
            // all stay null or false, which hides every item and removes every listener below.
            if ((dirtyFlags & 0x4002L) != 0) {
                if (settings != null) {
                    notificationsClickListener = settings.notificationsClickListener;
                    notificationTypeEnabled2 = settings.isNotificationTypeEnabled(11);
                    isCameraNameEditable = settings.isNotificationTypeEnabled(0);
                    notificationTypeEnabled1 = settings.isNotificationTypeEnabled(14);
                    notificationTypeEnabled0 = settings.isNotificationTypeEnabled(6);
                    notificationTypeEnabled14 = settings.isNotificationTypeEnabled(8);
                    notificationTypeEnabled13 = settings.isNotificationTypeEnabled(3);
                    sensitivityClickListener = settings.sensitivityClickListener;
                    scheduleClickListener = settings.scheduleClickListener;
                    nightVisionClickListener = settings.nightVisionClickListener;
                    whenAtHomeClickListener = settings.whenAtHomeClickListener;
                    notificationTypeEnabled12 = settings.isNotificationTypeEnabled(13);
                    powerToggleListener = settings.powerToggleListener;
                    rotateVideoListener = settings.rotateVideoListener;
                    recordAudioListener = settings.recordAudioListener;
                    notificationTypeEnabled11 = settings.isNotificationTypeEnabled(9);
                    notificationTypeEnabled10 = settings.isNotificationTypeEnabled(5);
                    detailsClickListener = settings.detailsClickListener;
                    notificationTypeEnabled6 = settings.isNotificationTypeEnabled(1);
                    notificationTypeEnabled5 = settings.isNotificationTypeEnabled(4);
                    removeClickListener = settings.removeClickListener;
                    notificationTypeEnabled4 = settings.isNotificationTypeEnabled(10);
                    notificationTypeEnabled3 = settings.isNotificationTypeEnabled(2);
                    alexaClickListener = settings.alexaClickListener;
                    notificationTypeEnabled9 = settings.isNotificationTypeEnabled(12);
                    wifiClickListener = settings.wifiClickListener;
                    areasToIgnoreClickListener = settings.areasToIgnoreClickListener;
                }
                // The result of the editable check is recorded as extra bits in the local copy
                // only. When editable, 0x10000 and 0x40000 are set, and the later rename-listener
                // read tests 0x40000.
                if ((dirtyFlags & 0x4002L) != 0) {
                    if (isCameraNameEditable) {
                        dirtyFlags |= 0x10000L | 0x40000L;
                    } else {
                        dirtyFlags |= 0x8000L | 0x20000L;
                    }
                }
                // When the name is not editable, cameraNameSubtitle stays null and setSubtitle
                // receives null.
                if (isCameraNameEditable) {
                    cameraNameSubtitle = cameraNameItem.getResources().getString(R.string.settings_edit_camera_name);
                }
            }
            // Field 107 sets 0x40. With a null model the icon resource stays 0 when passed to
            // setContentImage.
            if ((dirtyFlags & 0x4042L) != 0) {
                if (settings != null) {
                    wifiIconRes = settings.getWifiIconRes();
                }
            }
            // Mask 0x4003 includes the slot-0 bit 0x1. A toggle of recordAudioSwitchEnabled
            // therefore reaches this block without re-reading the model's other values.
            if ((dirtyFlags & 0x4003L) != 0) {
                ObservableBoolean recordAudioSwitchEnabled = null;
                if (settings != null) {
                    recordAudioSwitchEnabled = settings.recordAudioSwitchEnabled;
                }
                // This registers slot 0 on the current recordAudioSwitchEnabled on every refresh.
                // If the model or its recordAudioSwitchEnabled is replaced, the observer follows
                // the new object, and a null value removes it.
                updateRegistration(0, recordAudioSwitchEnabled);
                // A null recordAudioSwitchEnabled leaves notificationTypeEnabled7 false.
                if (recordAudioSwitchEnabled != null) {
                    notificationTypeEnabled7 = recordAudioSwitchEnabled.get();
                }
            }
            // Field 102 sets 0x2000; 0x6002 is the only mask that contains it.
            if ((dirtyFlags & 0x6002L) != 0) {
                if (settings != null) {
                    isCameraVideoRotationOn = settings.isRotateVideoOn();
                }
            }
            if ((dirtyFlags & 0x4082L) != 0) {
                if (settings != null) {
                    cameraLocation = settings.getCameraLocation();
                }
            }
            // Field 69 sets 0x8. Worked case: a null model leaves privacyModeEnabled false, so
            // powerSwitchChecked becomes true and switchItem is shown checked.
            if ((dirtyFlags & 0x400AL) != 0) {

                if (settings != null) {
                    // read settings.privacyModeEnabled
                    privacyModeEnabled = settings.isPrivacyModeEnabled();
                }
                // read !settings.privacyModeEnabled
                powerSwitchChecked = !privacyModeEnabled;
            }
            if ((dirtyFlags & 0x4022L) != 0) {
                if (settings != null) {
                    notificationsLabel = settings.getNotificationsLabel();
                }
            }
            if ((dirtyFlags & 0x5002L) != 0) {

                if (settings != null) {
                    // read settings.nightVisionLabel
                    nightVisionLabel = settings.getNightVisionLabel();
                }
            }
            if ((dirtyFlags & 0x4202L) != 0) {
                if (settings != null) {
                    scheduleLabel = settings.getScheduleLabel();
                }
            }
            if ((dirtyFlags & 0x4102L) != 0) {
                if (settings != null) {
                    homeAwayLabel = settings.getHomeAwayLabel();
                }
            }
            // Field 19 sets 0x4, which refreshes only the camera name title.
            if ((dirtyFlags & 0x4006L) != 0) {
                if (settings != null) {
                    cameraNameTitle = settings.getCameraName();
                }
            }
            if ((dirtyFlags & 0x4402L) != 0) {
                if (settings != null) {
                    zonesLabel = settings.getZonesLabel();
                }
            }
            if ((dirtyFlags & 0x4802L) != 0) {
                if (settings != null) {
                    sensitivityLabel = settings.getSensitivityLabel();
                }
            }
            // Field 71 sets 0x10, which refreshes only enableItem's checked state.
            if ((dirtyFlags & 0x4012L) != 0) {
                if (settings != null) {
                    isRecordAudioEnabled = settings.isRecordAudioEnabled();
                }
            }
        }
        // Bit 0x40000 can be set only by the editable branch above in this same pass. The rename
        // listener is therefore read only when the name is editable.
        if ((dirtyFlags & 0x40000L) != 0) {
            if (settings != null) {
                renameClickListener = settings.renameClickListener;
            }
        }

        // the camera name item is only clickable while the name is editable
        if ((dirtyFlags & 0x4002L) != 0) {

            if (isCameraNameEditable) {
                cameraNameClickListener = renameClickListener;
            } else {
                cameraNameClickListener = null;
            }
        }
        // Each list item receives its listener and visibility flag together. The row hidden or
        // shown depends on which isNotificationTypeEnabled index feeds each flag above, so
        // changing an index there changes the row here.
        if ((dirtyFlags & 0x4002L) != 0) {
            primaryItem.setOnClickListener(alexaClickListener);
            BindingUtils.setVisible(primaryItem, notificationTypeEnabled4);
            secondaryItem.setOnClickListener(sensitivityClickListener);
            BindingUtils.setVisible(secondaryItem, notificationTypeEnabled11);
            cameraNameItem.setSubtitle(cameraNameSubtitle);
            // ViewBindingAdapter.setOnClick sets both the listener and the clickable state. A
            // non-editable name thus gets a null listener and clickable false.
            ViewBindingAdapter.setOnClick(cameraNameItem, cameraNameClickListener, isCameraNameEditable);
            switchItem.setOnCheckedChangeListener(powerToggleListener);
            BindingUtils.setVisible(switchItem, notificationTypeEnabled6);
            enableItem.setOnCheckedChangeListener(recordAudioListener);
            BindingUtils.setVisible(enableItem, notificationTypeEnabled3);
            subtitleItem.setOnClickListener(nightVisionClickListener);
            BindingUtils.setVisible(subtitleItem, notificationTypeEnabled2);
            modeItem.setOnClickListener(notificationsClickListener);
            BindingUtils.setVisible(modeItem, notificationTypeEnabled13);
            statusItem.setOnClickListener(removeClickListener);
            BindingUtils.setVisible(statusItem, notificationTypeEnabled1);
            nightModeItem.setOnCheckedChangeListener(rotateVideoListener);
            BindingUtils.setVisible(nightModeItem, notificationTypeEnabled9);
            titleItem.setOnClickListener(scheduleClickListener);
            BindingUtils.setVisible(titleItem, notificationTypeEnabled0);
            thirdItem.setOnClickListener(detailsClickListener);
            BindingUtils.setVisible(thirdItem, notificationTypeEnabled12);
            imageItem.setOnClickListener(whenAtHomeClickListener);
            BindingUtils.setVisible(imageItem, notificationTypeEnabled10);
            contentItem.setOnClickListener(wifiClickListener);
            BindingUtils.setVisible(contentItem, notificationTypeEnabled5);
            lastItem.setOnClickListener(areasToIgnoreClickListener);
            BindingUtils.setVisible(lastItem, notificationTypeEnabled14);
        }
        // Each write from here on uses the same mask as the read of its value, so a value is
        // written only in a pass that also read it.
        if ((dirtyFlags & 0x4802L) != 0) {
            secondaryItem.setSubtitle(sensitivityLabel);
        }
        if ((dirtyFlags & 0x4006L) != 0) {
            cameraNameItem.setTitle(cameraNameTitle);
        }
        if ((dirtyFlags & 0x400AL) != 0) {
            switchItem.setChecked(powerSwitchChecked);
        }
        if ((dirtyFlags & 0x4012L) != 0) {
            enableItem.setChecked(isRecordAudioEnabled);
        }
        if ((dirtyFlags & 0x4003L) != 0) {
            // enableItem is enabled only while recordAudioSwitchEnabled is true; with a null
            // model or recordAudioSwitchEnabled it stays disabled.
            enableItem.setEnabled(notificationTypeEnabled7);
        }
        // Field 50 sets 0x1000, the only single-field bit in this mask.
        if ((dirtyFlags & 0x5002L) != 0) {
            subtitleItem.setSubtitle(nightVisionLabel);
        }
        if ((dirtyFlags & 0x4022L) != 0) {
            modeItem.setTitle(notificationsLabel);
        }
        if ((dirtyFlags & 0x6002L) != 0) {
            nightModeItem.setChecked(isCameraVideoRotationOn);
        }
        if ((dirtyFlags & 0x4202L) != 0) {
            titleItem.setSubtitle(scheduleLabel);
        }
        if ((dirtyFlags & 0x4102L) != 0) {
            imageItem.setSubtitle(homeAwayLabel);
        }
        // contentItem's image and subtitle have separate bits: 0x40 for field 107 and 0x80 for
        // field 106. Either one can change without the other being rewritten.
        if ((dirtyFlags & 0x4042L) != 0) {
            contentItem.setContentImage(wifiIconRes);
        }
        if ((dirtyFlags & 0x4082L) != 0) {
            contentItem.setSubtitle(cameraLocation);
        }
        // Field 110 sets 0x400, which refreshes only lastItem's subtitle.
        if ((dirtyFlags & 0x4402L) != 0) {
            lastItem.setSubtitle(zonesLabel);
        }
    }

    public static CameraSettingsMainBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or different tag fails the equals check and throws, so only a root tagged for
        // this layout can be bound.
        if (!"layout/fragment_camera_settings_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CameraSettingsMainBinding(bindingComponent, view);
    }

}
