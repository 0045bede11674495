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

/**
 * Binds the notification settings fragment. Each list item's visibility, divider, subtitle and
 * type comes from the view model, and clicks are forwarded as item numbers to the Listener.
 */
public class CameraSettingsNotificationsBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Holds only the headers and the description, which have ids but no expressions. They go in
     * slots 13 to 15 after the tagged views 0 to 12.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.motion_events_header, 13);
        sViewsWithIds.put(R.id.frequency_header, 14);
        sViewsWithIds.put(R.id.frequency_description, 15);
    }

    // views
    public final TextView footerText;
    public final ClickableListItemView digestItem;
    public final ClickableListItemView emailItem;
    public final ClickableListItemView frequencyItem;
    public final TextView frequencyDescription;
    public final TextView frequencyHeader;
    public final ClickableListItemView helpItem;
    public final ClickableListItemView motionEventsItem;
    public final TextView messageText;
    public final TextView motionEventsHeader;
    public final ClickableListItemView pushItem;
    public final ClickableListItemView quietHoursItem;
    public final ClickableListItemView reminderItem;
    public final ScrollView scrollView;
    public final ClickableListItemView smsItem;
    public final TextView titleText;
    private NotificationsSettingsViewModel viewModel;
    private Listener actions;
    // listeners
    private final View.OnClickListener smsClickListener;
    private final View.OnClickListener emailClickListener;
    private final View.OnClickListener frequencyClickListener;
    private final View.OnClickListener quietHoursClickListener;
    private final View.OnClickListener digestClickListener;
    private final View.OnClickListener helpClickListener;
    private final View.OnClickListener motionEventsClickListener;
    private final View.OnClickListener pushClickListener;

    // status bit flag
    private long dirtyFlags = -1;

    public CameraSettingsNotificationsBinding(DataBindingComponent bindingComponent, View root) {
        // 2 is the number of observed locals: slot 0 is the reminderDisabled observable and slot 1
        // is the view model itself.
        super(bindingComponent, root, 2);
        // Collects 16 views. The casts below depend on the layout keeping this slot order.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, includes, sViewsWithIds);
        this.digestItem = (ClickableListItemView) bindings[6];
        this.digestItem.setTag(null);
        this.emailItem = (ClickableListItemView) bindings[9];
        this.emailItem.setTag(null);
        this.footerText = (TextView) bindings[4];
        this.footerText.setTag(null);
        this.frequencyDescription = (TextView) bindings[15];
        this.frequencyHeader = (TextView) bindings[14];
        this.frequencyItem = (ClickableListItemView) bindings[8];
        this.frequencyItem.setTag(null);
        this.helpItem = (ClickableListItemView) bindings[11];
        this.helpItem.setTag(null);
        this.messageText = (TextView) bindings[3];
        this.messageText.setTag(null);
        this.motionEventsItem = (ClickableListItemView) bindings[7];
        this.motionEventsItem.setTag(null);
        this.motionEventsHeader = (TextView) bindings[13];
        this.pushItem = (ClickableListItemView) bindings[10];
        this.pushItem.setTag(null);
        this.quietHoursItem = (ClickableListItemView) bindings[5];
        this.quietHoursItem.setTag(null);
        this.reminderItem = (ClickableListItemView) bindings[12];
        this.reminderItem.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.smsItem = (ClickableListItemView) bindings[2];
        this.smsItem.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        smsClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        emailClickListener = new android.databinding.generated.callback.OnClickListener(this, 6);
        frequencyClickListener = new android.databinding.generated.callback.OnClickListener(this, 5);
        quietHoursClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        digestClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        helpClickListener = new android.databinding.generated.callback.OnClickListener(this, 8);
        motionEventsClickListener = new android.databinding.generated.callback.OnClickListener(this, 4);
        pushClickListener = new android.databinding.generated.callback.OnClickListener(this, 7);
        // 0x10 is the "apply everything" flag. executeBindings() uses it to attach the eight click listeners and
        // to refresh every view model value.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                // Flag bits are 0x1 reminderDisabled changed, 0x2 view model replaced or changed,
                // 0x4 actions set, 0x8 view model field 27 changed, and 0x10 full rebind. Bits
                // from 0x20 to 0x100000 are only set inside executeBindings().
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
        // 25 and 104 are the variable ids for actions and viewModel. Any other id returns false so
        // the caller knows it was not handled.
        if (25 == variableId) {
            setActions((Listener) variable);
        }
        else if (104 == variableId) {
            setViewModel((NotificationsSettingsViewModel) variable);
        }
        else {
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
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public void setViewModel(NotificationsSettingsViewModel viewModel) {
        // Registers the new model in observed slot 1 before storing it. Its property changes then
        // arrive through onChangeViewModel.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        // 27 only affects reminderTitle, through flag 0x8.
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
        return false;
    }
    private boolean onChangeViewModelStatus(ObservableBoolean ViewModelStatus, int fieldId) {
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
            // Snapshots and clears the flags under the lock. Changes that arrive while binding set
            // new bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String motionEventsSubtitle = null;
        String reminderTitle = null;
        String helpSubtitle = null;
        Listener actions = this.actions;
        NotificationsSettingsViewModel viewModel = this.viewModel;
        ClickableListItemView.ListItemType smsType = null;
        boolean pushDivider;
        String smsSubtitle;
        boolean smsDivider;
        ClickableListItemView.ListItemType helpType;
        String frequencySubtitle;
        boolean quietHoursDivider;
        String emailSubtitle;
        ClickableListItemView.ListItemType emailType;
        boolean helpVisible;
        boolean frequencyDivider;
        boolean emailVisible;
        boolean smsVisible;
        String quietHoursSubtitle;
        boolean titleVisible;
        boolean motionEventsDivider;
        boolean messageVisible;
        boolean motionEventsVisible;
        ClickableListItemView.ListItemType motionEventsType;
        boolean helpDivider;
        ClickableListItemView.ListItemType quietHoursType;
        boolean reminderEnabled;
        View.OnClickListener reminderClickListener;
        boolean pushVisible;
        String pushSubtitle;
        ClickableListItemView.ListItemType frequencyType;
        ClickableListItemView.ListItemType digestType;
        boolean frequencyVisible;
        boolean digestVisible;
        boolean digestDivider;
        boolean quietHoursVisible;
        String digestSubtitle;
        boolean emailDivider;
        ClickableListItemView.ListItemType pushType;
        // 0x1b is the union of 0x1, 0x2, 0x8 and 0x10, so an actions-only change (0x4) skips every
        // view model read.
        if ((dirtyFlags & 0x1bL) != 0) {
            if ((dirtyFlags & 0x12L) != 0) {
                boolean frequencyHasCaret;
                boolean smsHasCaret;
                boolean motionEventsHasCaret;
                boolean digestHasCaret;
                boolean quietHoursHasCaret;
                boolean helpHasCaret;
                boolean pushHasCaret;
                boolean emailHasCaret;
                // A null view model gives hidden items, no dividers, null subtitles and LINK_TEXT
                // types. No getter is called on null.
                if (viewModel != null) {
                    helpVisible = viewModel.isOptionAvailable(7);
                    emailSubtitle = viewModel.getSubtitle(6);
                    helpDivider = viewModel.isTypeOrRelatedEnabled(7);
                    motionEventsSubtitle = viewModel.getSubtitle(4);
                    smsSubtitle = viewModel.getSubtitle(1);
                    smsHasCaret = viewModel.isOptionChecked(1);
                    quietHoursHasCaret = viewModel.isOptionChecked(2);
                    helpSubtitle = viewModel.getSubtitle(7);
                    motionEventsVisible = viewModel.isOptionAvailable(4);
                    messageVisible = viewModel.isAudioAlertsAvailable();
                    emailDivider = viewModel.isTypeOrRelatedEnabled(6);
                    motionEventsDivider = viewModel.isTypeOrRelatedEnabled(4);
                    digestSubtitle = viewModel.getSubtitle(3);
                    titleVisible = viewModel.supportsDetectionTypes();
                    quietHoursVisible = viewModel.isOptionAvailable(2);
                    helpHasCaret = viewModel.isOptionChecked(7);
                    quietHoursSubtitle = viewModel.getSubtitle(2);
                    digestDivider = viewModel.isTypeOrRelatedEnabled(3);
                    smsVisible = viewModel.isOptionAvailable(1);
                    digestVisible = viewModel.isOptionAvailable(3);
                    emailVisible = viewModel.isOptionAvailable(6);
                    frequencyVisible = viewModel.isOptionAvailable(5);
                    frequencyDivider = viewModel.isTypeOrRelatedEnabled(5);
                    motionEventsHasCaret = viewModel.isOptionChecked(4);
                    quietHoursDivider = viewModel.isTypeOrRelatedEnabled(2);
                    pushSubtitle = viewModel.getSubtitle(8);
                    frequencySubtitle = viewModel.getSubtitle(5);
                    digestHasCaret = viewModel.isOptionChecked(3);
                    pushVisible = viewModel.isOptionAvailable(8);
                    smsDivider = viewModel.isTypeOrRelatedEnabled(1);
                    reminderClickListener = viewModel.buttonClickListener;
                    pushDivider = viewModel.isTypeOrRelatedEnabled(8);
                    pushHasCaret = viewModel.isOptionChecked(8);
                    emailHasCaret = viewModel.isOptionChecked(6);
                    frequencyHasCaret = viewModel.isOptionChecked(5);
                } else {
                    frequencyHasCaret = false;
                    emailHasCaret = false;
                    quietHoursDivider = false;
                    motionEventsHasCaret = false;
                    messageVisible = false;
                    smsSubtitle = null;
                    emailSubtitle = null;
                    helpVisible = false;
                    pushSubtitle = null;
                    emailDivider = false;
                    helpSubtitle = null;
                    quietHoursHasCaret = false;
                    helpDivider = false;
                    motionEventsDivider = false;
                    frequencySubtitle = null;
                    motionEventsVisible = false;
                    motionEventsSubtitle = null;
                    helpHasCaret = false;
                    digestSubtitle = null;
                    pushHasCaret = false;
                    pushVisible = false;
                    titleVisible = false;
                    smsDivider = false;
                    reminderClickListener = null;
                    quietHoursVisible = false;
                    pushDivider = false;
                    quietHoursSubtitle = null;
                    digestDivider = false;
                    smsHasCaret = false;
                    smsVisible = false;
                    digestVisible = false;
                    emailVisible = false;
                    frequencyVisible = false;
                    frequencyDivider = false;
                    digestHasCaret = false;
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    // These bits record which branch each caret took. Nothing below reads them,
                    // and the local copy is discarded when executeBindings() returns.
                    if (smsHasCaret) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (quietHoursHasCaret) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (helpHasCaret) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (motionEventsHasCaret) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (digestHasCaret) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (pushHasCaret) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (emailHasCaret) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (frequencyHasCaret) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                // hasCaret picks CARET, otherwise LINK_TEXT. For example, when hasCaret(1) is
                // false, the SMS item shows LINK_TEXT.
                if (smsHasCaret) {
                    smsType = ClickableListItemView.ListItemType.CARET;
                } else {
                    smsType = ClickableListItemView.ListItemType.LINK_TEXT;
                }
                if (quietHoursHasCaret) {
                    quietHoursType = ClickableListItemView.ListItemType.CARET;
                } else {
                    quietHoursType = ClickableListItemView.ListItemType.LINK_TEXT;
                }
                if (helpHasCaret) {
                    helpType = ClickableListItemView.ListItemType.CARET;
                } else {
                    helpType = ClickableListItemView.ListItemType.LINK_TEXT;
                }
                if (motionEventsHasCaret) {
                    motionEventsType = ClickableListItemView.ListItemType.CARET;
                } else {
                    motionEventsType = ClickableListItemView.ListItemType.LINK_TEXT;
                }
                if (digestHasCaret) {
                    digestType = ClickableListItemView.ListItemType.CARET;
                } else {
                    digestType = ClickableListItemView.ListItemType.LINK_TEXT;
                }
                if (pushHasCaret) {
                    pushType = ClickableListItemView.ListItemType.CARET;
                } else {
                    pushType = ClickableListItemView.ListItemType.LINK_TEXT;
                }
                if (emailHasCaret) {
                    emailType = ClickableListItemView.ListItemType.CARET;
                } else {
                    emailType = ClickableListItemView.ListItemType.LINK_TEXT;
                }
                frequencyType = frequencyHasCaret ? ClickableListItemView.ListItemType.CARET : ClickableListItemView.ListItemType.LINK_TEXT;
            } else {
                helpVisible = false;
                quietHoursType = null;
                emailSubtitle = null;
                helpDivider = false;
                motionEventsSubtitle = null;
                helpType = null;
                motionEventsType = null;
                smsSubtitle = null;
                helpSubtitle = null;
                motionEventsVisible = false;
                pushType = null;
                messageVisible = false;
                emailDivider = false;
                motionEventsDivider = false;
                digestSubtitle = null;
                titleVisible = false;
                quietHoursVisible = false;
                quietHoursSubtitle = null;
                digestDivider = false;
                smsVisible = false;
                digestVisible = false;
                emailVisible = false;
                frequencyVisible = false;
                frequencyDivider = false;
                digestType = null;
                emailType = null;
                frequencyType = null;
                quietHoursDivider = false;
                pushSubtitle = null;
                frequencySubtitle = null;
                pushVisible = false;
                smsDivider = false;
                reminderClickListener = null;
                pushDivider = false;
                smsType = null;
            }
            // The reminder title depends on 0x2, 0x8 and 0x10. A change to field 27 alone
            // refreshes only the title.
            if ((dirtyFlags & 0x1aL) != 0 && viewModel != null) {
                reminderTitle = viewModel.getItemLabel();
            }
            if ((dirtyFlags & 0x13L) != 0) {
                ObservableBoolean reminderDisabled;
                if (viewModel != null) {
                    reminderDisabled = viewModel.isPendingRequest;
                } else {
                    reminderDisabled = null;
                }
                // Re-registers slot 0 on every pass, so the binding follows whichever observable
                // the current view model holds, including null.
                updateRegistration(0, reminderDisabled);
                // the reminder item stays enabled while the observable is missing
                reminderEnabled = reminderDisabled != null ? !reminderDisabled.get() : true;
            } else {
                reminderEnabled = false;
            }
        } else {
            pushDivider = false;
            reminderClickListener = null;
            smsDivider = false;
            pushVisible = false;
            frequencySubtitle = null;
            pushSubtitle = null;
            quietHoursDivider = false;
            frequencyType = null;
            emailType = null;
            digestType = null;
            frequencyDivider = false;
            frequencyVisible = false;
            emailVisible = false;
            digestVisible = false;
            smsVisible = false;
            digestDivider = false;
            quietHoursSubtitle = null;
            quietHoursVisible = false;
            titleVisible = false;
            digestSubtitle = null;
            motionEventsDivider = false;
            emailDivider = false;
            messageVisible = false;
            pushType = null;
            motionEventsVisible = false;
            reminderEnabled = false;
            smsSubtitle = null;
            motionEventsType = null;
            helpType = null;
            reminderTitle = null;
            helpDivider = false;
            emailSubtitle = null;
            quietHoursType = null;
            helpVisible = false;
        }
        // Listeners are attached only on a full rebind. Replacing the view model does not
        // re-attach them, because they are instances fixed at construction.
        if ((dirtyFlags & 0x10L) != 0) {
            this.motionEventsItem.setOnClickListener(motionEventsClickListener);
            this.frequencyItem.setOnClickListener(frequencyClickListener);
            this.emailItem.setOnClickListener(emailClickListener);
            this.pushItem.setOnClickListener(pushClickListener);
            this.smsItem.setOnClickListener(smsClickListener);
            this.quietHoursItem.setOnClickListener(quietHoursClickListener);
            this.digestItem.setOnClickListener(digestClickListener);
            this.helpItem.setOnClickListener(helpClickListener);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            com.amazon.comppai.databinding.BindingUtils.setVisible(this.motionEventsItem, motionEventsVisible);
            this.motionEventsItem.setShowDivider(motionEventsDivider);
            this.motionEventsItem.setSubtitle(motionEventsSubtitle);
            this.motionEventsItem.setType(motionEventsType);
            com.amazon.comppai.databinding.BindingUtils.setVisible(this.messageText, messageVisible);
            com.amazon.comppai.databinding.BindingUtils.setVisible(this.frequencyItem, frequencyVisible);
            this.frequencyItem.setShowDivider(frequencyDivider);
            this.frequencyItem.setSubtitle(frequencySubtitle);
            this.frequencyItem.setType(frequencyType);
            com.amazon.comppai.databinding.BindingUtils.setVisible(this.emailItem, emailVisible);
            this.emailItem.setShowDivider(emailDivider);
            this.emailItem.setSubtitle(emailSubtitle);
            this.emailItem.setType(emailType);
            com.amazon.comppai.databinding.BindingUtils.setVisible(this.pushItem, pushVisible);
            this.pushItem.setShowDivider(pushDivider);
            this.pushItem.setSubtitle(pushSubtitle);
            this.pushItem.setType(pushType);
            com.amazon.comppai.databinding.BindingUtils.setVisible(this.smsItem, smsVisible);
            this.smsItem.setShowDivider(smsDivider);
            this.smsItem.setSubtitle(smsSubtitle);
            this.smsItem.setType(smsType);
            com.amazon.comppai.databinding.BindingUtils.setVisible(this.titleText, titleVisible);
            // The reminder listener comes from the view model field. It is rebound on 0x12, and a
            // null view model clears it.
            this.reminderItem.setOnClickListener(reminderClickListener);
            com.amazon.comppai.databinding.BindingUtils.setVisible(this.quietHoursItem, quietHoursVisible);
            this.quietHoursItem.setShowDivider(quietHoursDivider);
            this.quietHoursItem.setSubtitle(quietHoursSubtitle);
            this.quietHoursItem.setType(quietHoursType);
            com.amazon.comppai.databinding.BindingUtils.setVisible(this.digestItem, digestVisible);
            this.digestItem.setShowDivider(digestDivider);
            this.digestItem.setSubtitle(digestSubtitle);
            this.digestItem.setType(digestType);
            // The footer follows the title visibility. There is no separate footer flag.
            com.amazon.comppai.databinding.BindingUtils.setVisible(this.footerText, titleVisible);
            com.amazon.comppai.databinding.BindingUtils.setVisible(this.helpItem, helpVisible);
            this.helpItem.setShowDivider(helpDivider);
            this.helpItem.setSubtitle(helpSubtitle);
            this.helpItem.setType(helpType);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // Runs on 0x13, so when reminderDisabled flips, only the enabled state updates and the
            // other items stay as they are.
            this.reminderItem.setEnabled(reminderEnabled);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.reminderItem.setTitle(reminderTitle);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // Maps the listener source id to an item number, then forwards it. Ids 7 and 8 are swapped
        // to 8 and 7; every other id passes through unchanged. A null Listener drops the click.
        switch(sourceId) {
        case 1: {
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
        default:
        break;
        }
    }

    public static CameraSettingsNotificationsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must name this exact layout. Anything else, including null, throws.
        if ("layout/fragment_camera_settings_notifications_0".equals(view.getTag())) {
            return new CameraSettingsNotificationsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
