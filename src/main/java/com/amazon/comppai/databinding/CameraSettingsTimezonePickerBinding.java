/*
 * Binds the time-zone picker layout to a TimeZonePickerViewModel: it sets the title's visibility
 * and the confirm button's visibility, enabled state and click handler. Setters and change
 * callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings() later takes and
 * clears those bits under the lock and updates only the views whose masks match them. The model is
 * observed as local field 0, so its property notifications reach onFieldChange(). A confirm click
 * comes back as callback id 1 and calls the model's save() when a model is set.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.settings.schedule.viewmodel.TimeZonePickerViewModel;

public class CameraSettingsTimezonePickerBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps the recycler view's id to slot 3, so mapBindings finds it by id even though it has no
     * binding expression.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    /**
     * Starts with every bit set so the first executeBindings() pass applies every expression.
     */
    private long mDirtyFlags = -1;

    public final Button confirmBtn;

    private final View.OnClickListener mCallback;

    private TimeZonePickerViewModel mModel;

    public final RecyclerView recyclerView;

    private final RelativeLayout rootLayout;

    public final TextView titleText;

    public CameraSettingsTimezonePickerBinding(DataBindingComponent bindingComponent, View root) {
        // Local field count 1 matches the single observable slot 0 that setModel() registers.
        super(bindingComponent, root, 1);
        // Fills a 4-slot array by binding index: 0 root layout, 1 title, 2 confirm button, 3
        // recycler view.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.confirmBtn = (Button) bindings[2];
        // Clears the tag that held the binding marker used to find this view.
        this.confirmBtn.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Associates this binding with the root view so it can be looked up from the view later.
        setRootTag(root);
        // Callback id 1 is passed back as the first argument of _internalCallbackOnClick(int, View) when the confirm
        // button is clicked.
        this.mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Schedules the first full bind.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only bit 16 is set. Every mask in executeBindings() includes 16, so all views are rebound.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending means any dirty bit is set, that is, between a setter or change callback and
            // the next executeBindings() pass.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void setModel(TimeZonePickerViewModel Model) {
        // Registers the new model as local field 0, replacing any previous one, so its property
        // changes reach onFieldChange(0, ...).
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            // Bit 1 appears in masks 25, 19 and 21, so a new model recomputes the button
            // visibility, the title visibility and the enabled state.
            this.mDirtyFlags |= 1;
        }
        // Notifies listeners of this binding that variable 104 changed.
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 104 is accepted; any other id returns false, and an object of the wrong
        // type fails the cast with ClassCastException.
        if (104 == variableId) {
            setModel((TimeZonePickerViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the model, is observed; any other slot is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeModel((TimeZonePickerViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeModel(TimeZonePickerViewModel Model, int fieldId) {
        // A change of all properties sets bit 1, which refreshes everything. Field 17 sets bit 2
        // (title), 79 sets bit 4 (enabled state) and 13 sets bit 8 (button visibility). Any other
        // field id returns false and schedules nothing.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 79) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId != 13) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a change arriving while views are
            // being updated sets fresh bits for another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int titleTextVisibility = 0;
        TimeZonePickerViewModel Model = this.mModel;
        int confirmBtnVisibility;
        boolean confirmBtnEnabled;
        // 31 is the union of bits 1, 2, 4, 8 and 16; if none of them is taken, no value is
        // recomputed.
        if ((31 & dirtyFlags) != 0) {
            if ((25 & dirtyFlags) != 0) {
                boolean modelArePickerStepsGone;
                // A null model counts as not showing time zones, so the confirm button becomes
                // GONE.
                if (Model != null) {
                    modelArePickerStepsGone = Model.isShowingTimeZones();
                } else {
                    modelArePickerStepsGone = false;
                }
                if ((25 & dirtyFlags) != 0) {
                    if (modelArePickerStepsGone) {
                        dirtyFlags |= 64;
                    } else {
                        dirtyFlags |= 32;
                    }
                }
                // The confirm button shows (0, VISIBLE) only while the zone lists show (field 13),
                // otherwise it is GONE (8).
                confirmBtnVisibility = modelArePickerStepsGone ? 0 : 8;
            } else {
                confirmBtnVisibility = 0;
            }
            if ((19 & dirtyFlags) != 0) {
                boolean modelTimezonesAreVisible;
                if (Model != null) {
                    modelTimezonesAreVisible = Model.isShowingTimeZones();
                } else {
                    modelTimezonesAreVisible = false;
                }
                if ((dirtyFlags & 19) != 0) {
                    if (modelTimezonesAreVisible) {
                        dirtyFlags |= 256;
                    } else {
                        dirtyFlags |= 128;
                    }
                }
                // A null model gives false here, so the title becomes 8 (GONE); true gives 0
                // (VISIBLE).
                titleTextVisibility = modelTimezonesAreVisible ? 0 : 8;
            }
            if ((21 & dirtyFlags) != 0) {
                Object modelCameraTimeZone;
                if (Model != null) {
                    modelCameraTimeZone = Model.getSelectedTimeZone();
                } else {
                    modelCameraTimeZone = null;
                }
                // The button is enabled only once getSelectedTimeZone() is non-null; a null model
                // leaves it disabled.
                confirmBtnEnabled = modelCameraTimeZone != null;
            } else {
                confirmBtnEnabled = false;
            }
        } else {
            confirmBtnEnabled = false;
            confirmBtnVisibility = 0;
            titleTextVisibility = 0;
        }
        // Each view is touched only when its mask hits a taken bit. For example, a field-79 change
        // sets only bit 4, so only mask 21 matches and only setEnabled runs.
        if ((dirtyFlags & 19) != 0) {
            this.titleText.setVisibility(titleTextVisibility);
        }
        if ((21 & dirtyFlags) != 0) {
            this.confirmBtn.setEnabled(confirmBtnEnabled);
        }
        // mCallback never changes, so the listener is attached only on a full pass (bit 16).
        if ((16 & dirtyFlags) != 0) {
            this.confirmBtn.setOnClickListener(this.mCallback);
        }
        if ((25 & dirtyFlags) != 0) {
            this.confirmBtn.setVisibility(confirmBtnVisibility);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int mCallbackArg_0, View callbackArg_0) {
        boolean modelIsGetCurrentStepGreaterThanOrEqualToNUMBER0;
        TimeZonePickerViewModel Model = this.mModel;
        if (Model != null) {
            modelIsGetCurrentStepGreaterThanOrEqualToNUMBER0 = true;
        } else {
            modelIsGetCurrentStepGreaterThanOrEqualToNUMBER0 = false;
        }
        if (modelIsGetCurrentStepGreaterThanOrEqualToNUMBER0) {
            Model.save();
        }
    }

    public static CameraSettingsTimezonePickerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a view tagged with this layout's binding marker; any other tag, including
        // null, throws RuntimeException.
        if ("layout/fragment_camera_settings_timezone_picker_0".equals(view.getTag())) {
            return new CameraSettingsTimezonePickerBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
