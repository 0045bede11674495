/*
 * Binds a ScheduleDetailsViewModel to the schedule details screen. It copies the model's name,
 * start and end time text, selected days, enabled state and saving state into the views, and it
 * routes clicks and switch changes back to the model or to the model's listener. Three things
 * record changes as bits in dirtyFlags and then request a rebind: setViewModel, onFieldChange
 * (when a registered observable reports) and invalidateAll. executeBindings later takes and clears
 * those bits under the lock, then refreshes only the views whose masks intersect them. Every model
 * read is null-checked, so a missing model leaves texts null, controls disabled and dividers
 * dimmed.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.settings.schedule.listener.ScheduleEditView;
import com.amazon.comppai.settings.schedule.viewmodel.ScheduleDetailsViewModel;
import com.amazon.comppai.settings.schedule.views.widgets.ScheduleDaySelectorView;
import com.amazon.comppai.ui.common.views.widgets.LoadingView;

/**
 * Serves as the target for the six callback objects built in the constructor. Each callback
 * reports its numeric source id, which _internalCallbackOnClick or
 * _internalCallbackOnCheckedChanged turns into a model call.
 */
public class CameraSettingsScheduleDetailsBinding extends ViewDataBinding implements android.databinding.generated.callback.OnCheckedChangeListener.Listener, android.databinding.generated.callback.OnClickListener.Listener  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds indexes 17 to 20 of the mapped view array for views that have ids but no bound
     * expression. Their tags are not cleared, and executeBindings never updates them.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.divider, 17);
        sViewsWithIds.put(R.id.scroll_view, 18);
        sViewsWithIds.put(R.id.edit_name_link, 19);
        sViewsWithIds.put(R.id.edit_name_divider, 20);
    }
    public final View dividerTop;
    public final TextView endTimeText;
    public final TextView nameLabel;
    public final View headerDivider;
    public final TextView startTimeText;
    public final TextView daysLabel;
    public final ScheduleDaySelectorView daySelector;
    public final View daysDivider;
    public final Button deleteButton;
    public final View divider;
    public final View editNameDivider;
    public final LinearLayout nameRow;
    public final TextView editNameLink;
    public final TextView nameValue;
    public final LoadingView loadingView;
    private final RelativeLayout rootLayout;
    public final SwitchCompat enabledSwitch;
    public final ScrollView scrollView;
    public final Toolbar toolbar;
    public final TextView deleteLink;
    public final TextView titleText;
    /**
     * Replaced only through setViewModel, which also moves the slot 2 registration to the new
     * model.
     */
    private ScheduleDetailsViewModel viewModel;
    /**
     * Bit layout: 0x1 is enabledState, 0x2 is savingState, 0x4 is the model itself, and 0x8
     * through 0x100 are model property ids 49, 76, 45, 93, 22 and 73. 0x200 means a full refresh.
     * Bits above 0x200 are set only on the local copy inside executeBindings. Starting at -1 keeps
     * hasPendingBindings true until the first bind.
     */
    private long dirtyFlags = -1;
    private final View.OnClickListener addScheduleListener;
    private final CompoundButton.OnCheckedChangeListener enabledCheckedListener;
    private final View.OnClickListener editNameListener;
    private final View.OnClickListener dismissListener;
    private final View.OnClickListener saveListener;
    private final View.OnClickListener backListener;

    public CameraSettingsScheduleDetailsBinding(DataBindingComponent bindingComponent,
            View root) {
        // The 3 is the number of observable slots. Slot 0 holds enabledState, slot 1 holds
        // savingState and slot 2 holds the model, matching the localFieldId cases in
        // onFieldChange.
        super(bindingComponent, root, 3);
        // Collects the layout's 21 views into an array indexed by binding position. Each cast
        // below relies on its index holding that exact view type.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.dividerTop = (View) bindings[12];
        // Views that carry binding expressions have their binding tag cleared once mapped. The
        // four id-only views from sViewsWithIds skip this step.
        this.dividerTop.setTag(null);
        this.endTimeText = (TextView) bindings[11];
        this.endTimeText.setTag(null);
        this.nameLabel = (TextView) bindings[10];
        this.nameLabel.setTag(null);
        this.headerDivider = (View) bindings[9];
        this.headerDivider.setTag(null);
        this.startTimeText = (TextView) bindings[8];
        this.startTimeText.setTag(null);
        this.daysLabel = (TextView) bindings[7];
        this.daysLabel.setTag(null);
        this.daySelector = (ScheduleDaySelectorView) bindings[13];
        this.daySelector.setTag(null);
        this.daysDivider = (View) bindings[14];
        this.daysDivider.setTag(null);
        this.deleteButton = (Button) bindings[15];
        this.deleteButton.setTag(null);
        this.divider = (View) bindings[17];
        this.editNameDivider = (View) bindings[20];
        this.nameRow = (LinearLayout) bindings[4];
        this.nameRow.setTag(null);
        this.editNameLink = (TextView) bindings[19];
        this.nameValue = (TextView) bindings[5];
        this.nameValue.setTag(null);
        this.loadingView = (LoadingView) bindings[16];
        this.loadingView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.enabledSwitch = (SwitchCompat) bindings[6];
        this.enabledSwitch.setTag(null);
        this.scrollView = (ScrollView) bindings[18];
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        this.deleteLink = (TextView) bindings[3];
        this.deleteLink.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        // Tags the root with this binding so the binding can be looked up again from the view.
        setRootTag(root);
        // listeners
        this.addScheduleListener = new android.databinding.generated.callback.OnClickListener(this, 4);
        this.enabledCheckedListener = new android.databinding.generated.callback.OnCheckedChangeListener(this, 3);
        this.editNameListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.dismissListener = new android.databinding.generated.callback.OnClickListener(this, 6);
        this.saveListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.backListener = new android.databinding.generated.callback.OnClickListener(this, 5);
        // Sets bit 0x200, so the first executeBindings both installs the listeners and reads every
        // model value.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Uses assignment rather than OR. Every mask tested in executeBindings includes
                // 0x200, so this one bit already forces a full refresh and any finer bits are
                // redundant.
                dirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until a bind, and again whenever any change is recorded but
            // not yet applied by executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only variable id 104 is accepted. Any other id returns false and leaves the binding
            // untouched, so the caller can tell this layout has no such variable.
            if (104 == variableId) {
                setViewModel((ScheduleDetailsViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(ScheduleDetailsViewModel ViewModel) {
        // Moves the slot 2 registration to the new model, so that model's property notifications
        // reach onChangeViewModel and the old model's no longer do. A null model just unregisters
        // the slot.
        updateRegistration(2, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 appears in every model-dependent mask, so a new model refreshes all
            // model-driven views. It does not reinstall listeners, which only 0x200 does.
            dirtyFlags |= 0x4L;
        }
        // Announces the variable change under the same id 104 that setVariable accepts.
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot index given to updateRegistration, so each case's cast must
        // match what was registered in that slot. Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeEnabledState((ObservableBoolean) object
                    , fieldId);
            case 1 :
                return onChangeSavingState((ObservableBoolean) object
                    , fieldId);
            case 2 :
                return onChangeViewModel((ScheduleDetailsViewModel) object
                    , fieldId);
        }
        return false;
    }
    private boolean onChangeEnabledState(ObservableBoolean EnabledState
, int fieldId) {
        // Only a whole-value change (BR._all) marks bit 0x1. Any other field id is ignored and
        // returns false, so no rebind follows.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSavingState(ObservableBoolean SavingState
, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(ScheduleDetailsViewModel ViewModel
, int fieldId) {
        // Each known model property id maps to one bit. For example, property 73 sets 0x100, which
        // only the days read and setSelectedDays test (mask 0x304), so a days change leaves every
        // text view alone.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        } 
        else if (fieldId == 49) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        } 
        else if (fieldId == 76) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        } 
        else if (fieldId == 45) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        } 
        else if (fieldId == 93) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        } 
        else if (fieldId == 22) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        } 
        else if (fieldId == 73) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen under the lock. A change arriving while views are being
            // updated sets fresh bits and triggers another pass, rather than being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelScheduleEndTime = null;
        // Defaults used when the model is null: texts and days null, booleans false, and alpha
        // ending up 0.4 because enabled reads as false.
        boolean viewModelIsAddState = false;
        java.lang.String viewModelScheduleStartTime = null;
        java.lang.String viewModelScheduleTitle = null;
        java.lang.String resourcesGetStringSettings_schedule_details_title = null;
        int[] viewModelScheduleDays = null;
        ObservableBoolean savingState = null;
        boolean enabledStateIsTrue = false;
        boolean viewModelShing = false;
        boolean viewModelIsAddStateFieldAdd = false;
        boolean viewModelHasChanges = false;
        // Uses one local copy of the model for the whole pass, so every read sees the same model
        // even if setViewModel runs meanwhile.
        ScheduleDetailsViewModel viewModel = this.viewModel;
        float floatUpDividerAlpha = 0f;
        ObservableBoolean enabledState = null;
        boolean viewModelIsAddStateEnabledStateIsTrue = false;


        // 0x3ff covers every stored bit, so this block is skipped only when nothing is pending.
        if ((dirtyFlags & 0x3ffL) != 0) {


                // Each value below is read only when the model, a full refresh or that value's own
                // property bit is pending. Here that is 0x4, 0x200 or 0x100.
                if ((dirtyFlags & 0x304L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.selectedDays
                            viewModelScheduleDays = viewModel.getDays();
                        }
                }
                if ((dirtyFlags & 0x284L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.endTime
                            viewModelScheduleEndTime = viewModel.getEndTimeText();
                        }
                }
                if ((dirtyFlags & 0x244L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.startTime
                            viewModelScheduleStartTime = viewModel.getStartTimeText();
                        }
                }
                if ((dirtyFlags & 0x205L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.enabledState
                            enabledState = viewModel.enabledState;
                        }
                        // Re-registering slot 0 on each pass keeps the observed enabledState tied
                        // to the current model. A null model or null field unregisters it and
                        // leaves enabledStateIsTrue false.
                        updateRegistration(0, enabledState);


                        if (enabledState != null) {
                            // read viewModel.enabledState.get()
                            enabledStateIsTrue = enabledState.get();
                        }
                    if((dirtyFlags & 0x205L) != 0) {
                        if(enabledStateIsTrue) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }
                    // disabled schedules dim the dividers
                    floatUpDividerAlpha = ((enabledStateIsTrue) ? (1.0f) : (0.4f));
                }
                if ((dirtyFlags & 0x224L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.scheduleTitle
                            viewModelScheduleTitle = viewModel.getName();
                        }
                }
                // Mask 0x21c adds property 76 (0x10) to property 49 (0x8), because deleteLink's
                // enabled state also depends on hasChanges. The title and visibility steps use
                // 0x20c and ignore property 76.
                if ((dirtyFlags & 0x21cL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.isAddState
                            viewModelIsAddState = viewModel.isNew();
                        }
                    if((dirtyFlags & 0x20cL) != 0) {
                        if(viewModelIsAddState) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                    // Bit 0x1000 marks the existing-schedule case. Only then is hasChanges read
                    // below, so a new schedule never calls it.
                    if((dirtyFlags & 0x21cL) != 0) {
                        if(viewModelIsAddState) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }
                    // The title string comes from titleText's resources: the add title for a new
                    // schedule, the details title otherwise.
                    if((dirtyFlags & 0x20cL) != 0) {
                        if(viewModelIsAddState) {
                            // read resources.getString(R.string.settings_schedule_add_title)
                            resourcesGetStringSettings_schedule_details_title = this.titleText.getResources().getString(R.string.settings_schedule_add_title);
                        }
                        else {
                            // read resources.getString(R.string.settings_schedule_details_title)
                            resourcesGetStringSettings_schedule_details_title = this.titleText.getResources().getString(R.string.settings_schedule_details_title);
                        }
                        // read !viewModel.isAddState
                        viewModelIsAddStateFieldAdd = !viewModelIsAddState;
                    }
                }
                if ((dirtyFlags & 0x206L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.savingState
                            savingState = viewModel.savingState;
                        }
                        // Slot 1 follows the current model's savingState the same way slot 0
                        // follows enabledState. If the model or field is null, the loading view
                        // stays hidden.
                        updateRegistration(1, savingState);


                        if (savingState != null) {
                            // read viewModel.savingState.get()
                            viewModelShing = savingState.get();
                        }
                }
        }
        if ((dirtyFlags & 0x1000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.hasChanges
                    viewModelHasChanges = viewModel.hasChanges();
                }
        }
        // Example: isNew false with hasChanges false yields false, so deleteLink, which calls
        // onSaveClicked, is disabled. isNew true yields true whatever hasChanges would return.
        if ((dirtyFlags & 0x21cL) != 0) {
                // read viewModel.isAddState ? true : viewModel.hasChanges
                viewModelIsAddStateEnabledStateIsTrue = ((viewModelIsAddState) ? (true) : (viewModelHasChanges));
        }
        if ((dirtyFlags & 0x205L) != 0) {

            // View.setAlpha exists only from API 11, so older builds skip the dimming but still
            // get the enabled states below.
            if(getBuildSdkInt() >= 11) {

                this.dividerTop.setAlpha(floatUpDividerAlpha);
                this.headerDivider.setAlpha(floatUpDividerAlpha);
                this.daysDivider.setAlpha(floatUpDividerAlpha);
            }
            this.endTimeText.setEnabled(enabledStateIsTrue);
            this.nameLabel.setEnabled(enabledStateIsTrue);
            this.startTimeText.setEnabled(enabledStateIsTrue);
            this.daysLabel.setEnabled(enabledStateIsTrue);
            this.daySelector.setEnabled(enabledStateIsTrue);
            // The switch position is pushed from the model. Toggling it runs the checked callback,
            // which writes back through setEnabled2.
            CompoundButtonBindingAdapter.setChecked(this.enabledSwitch, enabledStateIsTrue);
        }
        // Listeners are installed only on a full refresh, because the callback objects are fixed
        // for the binding's whole life.
        if ((dirtyFlags & 0x200L) != 0) {

            this.endTimeText.setOnClickListener(this.backListener);
            this.startTimeText.setOnClickListener(this.addScheduleListener);
            this.deleteButton.setOnClickListener(this.dismissListener);
            this.nameRow.setOnClickListener(this.editNameListener);
            // A null inverse listener means no two-way binding runs for the switch. Only the
            // checked callback reports user changes.
            CompoundButtonBindingAdapter.setListeners(this.enabledSwitch, this.enabledCheckedListener, (InverseBindingListener)null);
            BindingUtils.setupToolbar(this.toolbar, true, (String)null);
            this.deleteLink.setOnClickListener(this.saveListener);
        }
        if ((dirtyFlags & 0x284L) != 0) {

            TextViewBindingAdapter.setText(this.endTimeText, viewModelScheduleEndTime);
        }
        if ((dirtyFlags & 0x244L) != 0) {

            TextViewBindingAdapter.setText(this.startTimeText, viewModelScheduleStartTime);
        }
        if ((dirtyFlags & 0x204L) != 0) {

            // The model itself is handed to the day selector as its update listener whenever the
            // model is replaced or fully refreshed (mask 0x204).
            this.daySelector.setOnSelectedDaysUpdatedListener(viewModel);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            this.daySelector.setSelectedDays(viewModelScheduleDays);
        }
        if ((dirtyFlags & 0x20cL) != 0) {

            // The delete button and enabled switch show only for an existing schedule, that is,
            // when isNew is false.
            BindingUtils.setVisible(this.deleteButton, viewModelIsAddStateFieldAdd);
            BindingUtils.setVisible(this.enabledSwitch, viewModelIsAddStateFieldAdd);
            TextViewBindingAdapter.setText(this.titleText, resourcesGetStringSettings_schedule_details_title);
        }
        if ((dirtyFlags & 0x224L) != 0) {

            TextViewBindingAdapter.setText(this.nameValue, viewModelScheduleTitle);
        }
        if ((dirtyFlags & 0x206L) != 0) {

            // The loading view is visible exactly while savingState holds true.
            BindingUtils.setVisible(this.loadingView, viewModelShing);
        }
        if ((dirtyFlags & 0x21cL) != 0) {

            this.deleteLink.setEnabled(viewModelIsAddStateEnabledStateIsTrue);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // viewModel
        ScheduleDetailsViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Reads the field once into a local, so a concurrent setViewModel cannot swap the model
        // between the null check and the call. Without a model the change is dropped.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.setEnabled2(callbackArg_1);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        ScheduleDetailsViewModel viewModel = this.viewModel;
        // viewModel.editView
        ScheduleEditView viewModelEditNameListener = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.editView != null
        boolean viewModelEditNameListenerJavaLangObjectNull = false;



        // sourceId is the number given to each callback in the constructor. Id 3 belongs to the
        // checked-change callback, so it has no case here, and unknown ids fall through doing
        // nothing.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull1 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull1) {


                    viewModel.onSaveClicked();
                }
                break;
            }
            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onEditNameClicked();
                }
                break;
            }
            case 4: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Cases 4 to 6 call through the model's listener, and do nothing if either the
                    // model or its listener is null.
                    viewModelEditNameListener = viewModel.getListener();

                    viewModelEditNameListenerJavaLangObjectNull = (viewModelEditNameListener) != (null);
                    if (viewModelEditNameListenerJavaLangObjectNull) {


                        viewModelEditNameListener.onStartTimeClicked();
                    }
                }
                break;
            }
            case 5: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModelEditNameListener = viewModel.getListener();

                    viewModelEditNameListenerJavaLangObjectNull = (viewModelEditNameListener) != (null);
                    if (viewModelEditNameListenerJavaLangObjectNull) {


                        viewModelEditNameListener.onEndTimeClicked();
                    }
                }
                break;
            }
            case 6: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModelEditNameListener = viewModel.getListener();

                    viewModelEditNameListenerJavaLangObjectNull = (viewModelEditNameListener) != (null);
                    if (viewModelEditNameListenerJavaLangObjectNull) {


                        viewModelEditNameListener.onDeleteClicked();
                    }
                }
                break;
            }
        }
    }
    public static CameraSettingsScheduleDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root view carrying the expected layout tag. Any other tag, including
        // none, throws with the tag in the message.
        if (!"layout/activity_camera_settings_schedule_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CameraSettingsScheduleDetailsBinding(bindingComponent, view);
    }
}
