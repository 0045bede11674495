/*
 * Binds the full zones screen to an IgnoreAreasViewModel. isDirty switches between the title and
 * the icon plus zones view, isEditing() controls the button, and zonesListener goes to the
 * ZonesView. The view model is observed as local field 1 and its isDirty flag as field 0. Their
 * notifications set bits 1, 2 or 4, and bit 8 forces a full pass. A button click comes back as
 * callback id 1 and deletes the selected zone in the ZonesView directly, without going through the
 * view model.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.support.constraint.Barrier;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.widgets.ZonesView;
import com.amazon.comppai.ui.settings.camera.IgnoreAreasViewModel;

public class ZonesFragmentBinding extends SettingsZonesBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * The zones description and the barrier have ids but no bindings, so mapBindings places them
     * by id in slots 5 and 6.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.zones_description, 5);
        sViewsWithIds.put(R.id.barrier, 6);
    }

    private long mDirtyFlags = -1;

    private final ConstraintLayout mboundView0;

    private final View.OnClickListener mCallback;

    public ZonesFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Fills 7 slots: 0 root layout, 1 icon, 2 title, 3 zones, 4 button, 5 zones description
        // (passed as subtitle), 6 barrier.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ZonesFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // container is null here because the root is kept in mboundView0; the subtitle and barrier
        // have no bindings, so their tags are not cleared.
        super(bindingComponent, root, 2, (Barrier) bindings[6], (TextView) bindings[2], (ImageView) bindings[1], (Button) bindings[4], (TextView) bindings[5], null, (ZonesView) bindings[3]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.icon.setTag(null);
        this.button.setTag(null);
        this.zones.setTag(null);
        setRootTag(root);
        // Callback id 1 is passed back to _internalCallbackOnClick() when the button is clicked.
        this.mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone triggers a full rebind because every mask in executeBindings() includes it.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 104 is accepted; any other id returns false.
        if (104 == variableId) {
            setViewModel((IgnoreAreasViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(IgnoreAreasViewModel ViewModel) {
        // Registers the view model as local field 1; field 0 is kept for its isDirty flag.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeZone((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModel((IgnoreAreasViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeZone(ObservableBoolean Zone, int fieldId) {
        // An isDirty value change arrives as field 0 and sets bit 1, which refreshes the title,
        // icon and zones visibility.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModel(IgnoreAreasViewModel ViewModel, int fieldId) {
        // A change of all properties sets bit 2 (everything that reads the model). Field 109 sets
        // bit 4, which only appears in masks 15 and 14, so it updates just the button. Other field
        // ids are ignored.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId != 109) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean modelIsDirtyValue = false;
        ObservableBoolean modelIsDirty = null;
        boolean buttonVisible = false;
        IgnoreAreasViewModel viewModel = this.viewModel;
        boolean titleVisible;
        ZonesView.ZonesListener viewModelZoneListener;
        if ((15 & dirtyFlags) != 0) {
            // Mask 11 (bits 1, 2 and 8) re-reads and re-registers isDirty on a flag change, a new
            // view model or a full pass, but not on a field-109 change.
            if ((11 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    modelIsDirty = viewModel.isDirty;
                }
                updateRegistration(0, modelIsDirty);
                if (modelIsDirty != null) {
                    modelIsDirtyValue = modelIsDirty.get();
                }
                titleVisible = !modelIsDirtyValue;
            } else {
                titleVisible = false;
            }
            // For example, a field-109 notification sets bit 4. 14 & 4 is non-zero, so isEditing()
            // is re-read, while 11 & 4 and 10 & 4 are 0, leaving the title, icon, zones and
            // listener alone. A null view model hides the button.
            if ((14 & dirtyFlags) != 0 && viewModel != null) {
                buttonVisible = viewModel.isEditing();
            }
            if ((10 & dirtyFlags) == 0 || viewModel == null) {
                viewModelZoneListener = null;
            } else {
                viewModelZoneListener = viewModel.zonesListener;
            }
        } else {
            titleVisible = false;
            viewModelZoneListener = null;
            buttonVisible = false;
            modelIsDirtyValue = false;
        }
        if ((11 & dirtyFlags) != 0) {
            BindingUtils.setVisible(this.title, titleVisible);
            BindingUtils.setVisible(this.icon, modelIsDirtyValue);
            BindingUtils.setVisible(this.zones, modelIsDirtyValue);
        }
        if ((14 & dirtyFlags) != 0) {
            BindingUtils.setVisible(this.button, buttonVisible);
        }
        // mCallback never changes, so the button's listener is attached only on a full pass.
        if ((8 & dirtyFlags) != 0) {
            this.button.setOnClickListener(this.mCallback);
        }
        if ((10 & dirtyFlags) != 0) {
            this.zones.setZonesListener(viewModelZoneListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int mCallbackArg_0, View callbackArg_0) {
        if (this.zones != null) {
            this.zones.deleteSelectedZone();
        }
    }
}
