/*
 * Binds the compact zones layout to an IgnoreAreasViewModel. The view model's isDirty flag chooses
 * between showing the title or the icon and zones view, and its zonesListener is handed to the
 * ZonesView. Two observables are tracked: the view model as local field 1 and its isDirty
 * ObservableBoolean as field 0. Each feeds a dirty bit that executeBindings() turns into view
 * updates. The isDirty registration is refreshed on each pass, so replacing the view model also
 * moves observation to the new model's flag.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.comppai.ui.common.views.widgets.ZonesView;
import com.amazon.comppai.ui.settings.camera.IgnoreAreasViewModel;

public class ZonesCompactBinding extends SettingsZonesBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1;

    public ZonesCompactBinding(DataBindingComponent bindingComponent, View root) {
        // Maps 4 views before calling the private constructor, so the superclass receives them: 0
        // container, 1 icon, 2 title, 3 zones.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ZonesCompactBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 covers the isDirty flag and the view model. barrier, button and
        // subtitle are null on this binding, so calling methods on them throws
        // NullPointerException.
        super(bindingComponent, root, 2, null, (TextView) bindings[2], (ImageView) bindings[1], null, null, (ConstraintLayout) bindings[0], (ZonesView) bindings[3]);
        this.title.setTag(null);
        this.icon.setTag(null);
        this.container.setTag(null);
        this.zones.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone forces a full pass because masks 7 and 6 both include it.
            this.mDirtyFlags = 4;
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
        // Registers the view model as local field 1; field 0 stays reserved for its isDirty flag.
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
        // ObservableBoolean reports a value change as field id 0, which sets bit 1 for the
        // visibility updates.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModel(IgnoreAreasViewModel ViewModel, int fieldId) {
        // Only a change of all properties (field 0) marks the view model dirty; notifications for
        // single properties are ignored.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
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
        IgnoreAreasViewModel viewModel = this.viewModel;
        boolean titleVisible;
        ZonesView.ZonesListener viewModelZoneListener;
        if ((7 & dirtyFlags) != 0) {
            if (viewModel != null) {
                modelIsDirty = viewModel.isDirty;
            }
            // Re-registering on each pass drops the previous flag and observes the current one, or
            // nothing when it is null.
            updateRegistration(0, modelIsDirty);
            if (modelIsDirty != null) {
                modelIsDirtyValue = modelIsDirty.get();
            }
            // The title and the icon-and-zones pair are mutually exclusive. A null view model or
            // flag counts as false, so the title shows and the icon and zones hide; isDirty true
            // reverses this.
            titleVisible = !modelIsDirtyValue;
            // The listener is read only when bit 2 or 4 is taken; an isDirty change (bit 1) alone
            // skips both reading and setting it.
            if ((6 & dirtyFlags) == 0 || viewModel == null) {
                viewModelZoneListener = null;
            } else {
                viewModelZoneListener = viewModel.zonesListener;
            }
        } else {
            titleVisible = false;
            viewModelZoneListener = null;
            modelIsDirtyValue = false;
        }
        if ((7 & dirtyFlags) != 0) {
            BindingUtils.setVisible(this.title, titleVisible);
            BindingUtils.setVisible(this.icon, modelIsDirtyValue);
            BindingUtils.setVisible(this.zones, modelIsDirtyValue);
        }
        // A null view model hands a null listener to the ZonesView.
        if ((6 & dirtyFlags) != 0) {
            this.zones.setZonesListener(viewModelZoneListener);
        }
    }
}
