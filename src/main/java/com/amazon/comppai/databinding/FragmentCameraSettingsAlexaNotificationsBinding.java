/*
 * Binds an AlexaNotificationsViewModel to a settings screen with two toggle list items, a header
 * text and a touch area. The view model and two of its ObservableBoolean fields are observed in
 * local slots 2, 0 and 1. Their change callbacks set dirty bits, and executeBindings writes each
 * view property only when its mask meets a set bit. During the pass, whether option 2 is checked
 * sets bit 0x200, and that bit decides whether the person item's enabled state is taken from the
 * visibility field.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.settings.camera.AlexaNotificationsViewModel;

public class FragmentCameraSettingsAlexaNotificationsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // The motion events header is found by id rather than by tag, at binding index 5; it is
        // never bound, so its tag is left as it is.
        viewsWithIds.put(R.id.motion_events_header, 5);
    }
    // views
    public final com.amazon.comppai.ui.common.views.widgets.ClickableListItemView alexaToggle;
    public final com.amazon.comppai.ui.common.views.widgets.ClickableListItemView alexaPersonDetectedItem;
    public final TextView headerText;
    public final TextView motionEventsHeader;
    public final android.widget.FrameLayout touchArea;
    public final android.widget.ScrollView scrollView;

    private AlexaNotificationsViewModel viewModel;
    // runtime
    private long dirtyFlags = -1;

    public FragmentCameraSettingsAlexaNotificationsBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots: 0 for checkedState, 1 for visibilityState, 2 for the view model
        // itself.
        super(bindingComponent, root, 3);
        // Six views: index 0 is the ScrollView root, 1 to 4 are tagged bound views, and 5 is the
        // id-only header.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds);
        this.alexaToggle = (com.amazon.comppai.ui.common.views.widgets.ClickableListItemView) bindings[4];
        this.alexaToggle.setTag(null);
        this.alexaPersonDetectedItem = (com.amazon.comppai.ui.common.views.widgets.ClickableListItemView) bindings[3];
        this.alexaPersonDetectedItem.setTag(null);
        this.headerText = (TextView) bindings[1];
        this.headerText.setTag(null);
        this.motionEventsHeader = (TextView) bindings[5];
        this.touchArea = (android.widget.FrameLayout) bindings[2];
        this.touchArea.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        // rebind dirty flags.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is included in every mask tested in executeBindings(), so this forces every view to be
            // written on the next pass.
            dirtyFlags = 0x20L;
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
        if (104 == variableId) {
            setViewModel((AlexaNotificationsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(AlexaNotificationsViewModel viewModel) {
        // Slot 2 now observes this view model, so property changes from a previously set model no
        // longer mark bits here.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelToggle((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelUpsell((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModel((AlexaNotificationsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 falls only inside mask 0x25, so a checkedState change rewrites only the alexa
     * toggle's enabled state.
     */
    private boolean onChangeViewModelToggle(ObservableBoolean ViewModelToggle, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 falls inside mask 0x26 alone, so a visibilityState change re-reads option 2 and
     * rewrites only the person item's enabled state.
     */
    private boolean onChangeViewModelUpsell(ObservableBoolean ViewModelUpsell, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    // maps the view model's changed property ids to dirty flag bits
    private boolean onChangeViewModel(AlexaNotificationsViewModel ViewModel, int fieldId) {
        // Property 61 sets bit 0x8, met only by mask 0x2c (the person item's checked state).
        // Property 43 sets bit 0x10, met only by mask 0x34 (the alexa toggle's checked state).
        // _all sets bit 0x4, which every mask tested against incoming bits contains.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 61) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared as one step under the lock, so callbacks fired while
        // views are being written set fresh bits for another pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelUpsellSubtitle = null;
        boolean viewModelHasFeature = false;
        boolean viewModelPersonNotifications = false;
        String viewModelTitle = null;
        AlexaNotificationsViewModel viewModel = this.viewModel;
        boolean viewModelEnabled;
        boolean alexaToggleEnabled;
        CompoundButton.OnCheckedChangeListener viewModelMotionToggleListener;
        CompoundButton.OnCheckedChangeListener viewModelGeofenceToggleListener;
        boolean viewModelAlexaEnabled;
        View.OnTouchListener viewModelTouchListener;

        // All masks below lie inside 0x3f, so when none of these six bits is set every value is
        // zeroed and no view is written.
        if ((dirtyFlags & 0x3fL) != 0) {
            // These values refresh only on a new view model, _all or invalidateAll; a null view
            // model yields nulls and false, so the listeners below are set to null.
            if ((dirtyFlags & 0x24L) != 0 && viewModel != null) {
                // read viewModel.touchListener
                viewModelTouchListener = viewModel.touchListener;
                // read viewModel.geofenceToggleListener
                viewModelGeofenceToggleListener = viewModel.geofenceToggleListener;
                // read viewModel.isEnabled()
                viewModelEnabled = viewModel.isEnabled();
                // read viewModel.title
                viewModelTitle = viewModel.getTitle();
                // read viewModel.motionToggleListener
                viewModelMotionToggleListener = viewModel.motionToggleListener;
            } else {
                viewModelTouchListener = null;
                viewModelGeofenceToggleListener = null;
                viewModelEnabled = false;
                viewModelTitle = null;
                viewModelMotionToggleListener = null;
            }
            if ((dirtyFlags & 0x26L) != 0) {
                if (viewModel != null) {
                    // Feature 2 decides whether the person item is usable and whether its
                    // subtitle asks for a subscription.
                    viewModelHasFeature = viewModel.isOptionChecked(2);
                }
                // On the 0x26 path, bit 0x200 is added here when option 2 is checked, and it is
                // tested further down to decide whether visibilityState is read.
                if((dirtyFlags & 0x24L) != 0) {
                    if(viewModelHasFeature) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x26L) != 0) {
                    if(viewModelHasFeature) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0x24L) != 0) {
                        // Example: with option 2 unchecked, the person item's subtitle is the
                        // subscription_required_upsell string; with it checked, the subtitle is
                        // null.
                        viewModelUpsellSubtitle = viewModelHasFeature ? null : this.alexaPersonDetectedItem.getResources().getString(R.string.subscription_required_upsell);
                }
            }
            if ((dirtyFlags & 0x2cL) != 0 && viewModel != null) {
                // read viewModel.isPersonDetected()
                viewModelPersonNotifications = viewModel.isPersonDetected();
            }
            if ((dirtyFlags & 0x25L) != 0) {
                ObservableBoolean ViewModelToggle;
                if (viewModel != null) {
                    ViewModelToggle = viewModel.checkedState;
                } else {
                    ViewModelToggle = null;
                }
                // Slot 0 is re-registered on each pass to follow the view model's current
                // checkedState object. The toggle is enabled when that field is false and disabled
                // when it is true; a null field or null view model leaves it enabled.
                updateRegistration(0, ViewModelToggle);
                alexaToggleEnabled = ViewModelToggle != null ? !ViewModelToggle.get() : true;
            } else {
                alexaToggleEnabled = false;
            }
            // Mask 0x34 contains bit 0x10 from property 43, so isMotionDetected feeds the alexa
            // toggle's checked state, not the person item.
            if ((dirtyFlags & 0x34L) != 0 && viewModel != null) {
                // read viewModel.isMotionDetected()
                viewModelAlexaEnabled = viewModel.isMotionDetected();
            } else {
                viewModelAlexaEnabled = false;
            }
        } else {
            viewModelMotionToggleListener = null;
            viewModelPersonNotifications = false;
            alexaToggleEnabled = false;
            viewModelEnabled = false;
            viewModelAlexaEnabled = false;
            viewModelGeofenceToggleListener = null;
            viewModelHasFeature = false;
            viewModelTouchListener = null;
            viewModelUpsellSubtitle = null;
        }
        boolean alexaPersonDetectedItemEnabled;
        // Reached only when option 2 was checked on a pass that met mask 0x26. Example:
        // visibilityState false gives enabled true, true gives false, and a null field leaves it
        // enabled.
        if ((dirtyFlags & 0x200L) != 0) {
            ObservableBoolean ViewModelUpsell;
            if (viewModel != null) {
                ViewModelUpsell = viewModel.visibilityState;
            } else {
                ViewModelUpsell = null;
            }
            // Slot 1 is registered only on this branch, so visibilityState changes are observed
            // once option 2 has been seen checked.
            updateRegistration(1, ViewModelUpsell);
            alexaPersonDetectedItemEnabled = ViewModelUpsell != null ? !ViewModelUpsell.get() : true;
        } else {
            alexaPersonDetectedItemEnabled = false;
        }
        if ((dirtyFlags & 0x26L) != 0) {
            // Without the feature the person item is always disabled, whatever its disabled
            // field says.
            if (!viewModelHasFeature) {
                alexaPersonDetectedItemEnabled = false;
            }
        } else {
            // When 0x26 is clear, the enabled write below is skipped anyway, because it uses the
            // same mask.
            alexaPersonDetectedItemEnabled = false;
        }

        if ((dirtyFlags & 0x34L) != 0) {
            this.alexaToggle.setChecked(viewModelAlexaEnabled);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.alexaToggle.setEnabled(alexaToggleEnabled);
        }
        // These six writes happen together, only when a view model is set, on _all, or after
        // invalidateAll.
        if ((dirtyFlags & 0x24L) != 0) {
            this.alexaToggle.setOnCheckedChangeListener(viewModelMotionToggleListener);
            this.alexaPersonDetectedItem.setOnCheckedChangeListener(viewModelGeofenceToggleListener);
            this.alexaPersonDetectedItem.setSubtitle(viewModelUpsellSubtitle);
            TextViewBindingAdapter.setText(this.headerText, viewModelTitle);
            // The header's visibility follows the view model's isEnabled() result.
            BindingUtils.setVisible(this.headerText, viewModelEnabled);
            this.touchArea.setOnTouchListener(viewModelTouchListener);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            // Only property 61, a new view model, _all or invalidateAll reaches this write.
            this.alexaPersonDetectedItem.setChecked(viewModelPersonNotifications);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            this.alexaPersonDetectedItem.setEnabled(alexaPersonDetectedItemEnabled);
        }
    }

    public static FragmentCameraSettingsAlexaNotificationsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a mismatch throws with the tag actually found.
        if (!"layout/fragment_camera_settings_alexa_notifications_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCameraSettingsAlexaNotificationsBinding(bindingComponent, view);
    }
}
