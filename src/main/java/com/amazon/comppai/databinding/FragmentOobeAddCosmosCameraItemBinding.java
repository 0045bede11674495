/*
 * Binds a WifiSetupState to one row of a device list: a checkbox, a title and the clickable row
 * itself. No observable is registered, so the row rebinds only after setViewModel or
 * invalidateAll, not when the state object changes on its own. executeBindings reads connecting,
 * connected and the device. It derives alpha, checked and clickable values from them and writes
 * all views in one step.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.ui.oobe.wifi.WifiSetupState;

public class FragmentOobeAddCosmosCameraItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final RelativeLayout rootLayout;
    private final CheckBox checkBox;
    private final TextView titleText;

    /**
     * 0x1 is a new view model, 0x2 the initial bind; every write in executeBindings() uses the combined 0x3
     * mask.
     */
    private long mDirtyFlags = -1;

    public FragmentOobeAddCosmosCameraItemBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, so onFieldChange has nothing to route.
        super(bindingComponent, root, 0);
        // Three views, all reached by binding tag; there are no id-only views.
        Object[] os = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        rootLayout = (RelativeLayout) os[0];
        rootLayout.setTag(null);
        checkBox = (CheckBox) os[1];
        checkBox.setTag(null);
        titleText = (TextView) os[2];
        titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // Marks every binding dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean set = true;
        if (36 == variableId) {
            setViewModel((WifiSetupState) variable);
        } else {
            set = false;
        }
        return set;
    }

    private WifiSetupState viewModel;

    public void setViewModel(WifiSetupState viewModel) {
        // No updateRegistration here, so later changes inside this state object go unseen until
        // the next setViewModel call.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases because nothing is registered; every call returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelConnecting = false;
        boolean viewModelConnected = false;
        String viewModelDeviceGetFriendlyName = null;
        float viewModelConnectingFloat04f10f = 0;
        boolean viewModelConnectingJavaLangObjectNull = false;
        WifiSetupState viewModel = this.viewModel;
        PieDevice viewModelDevice = null;
        boolean viewModelConnectingViewModelConnected = false;

        // Only bits 0x1 and 0x2 are ever set from outside, so this holds on every pass that has
        // work.
        if ((dirtyFlags & 0x3L) != 0) {

            if (((dirtyFlags & 0x3L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.connecting
                    viewModelConnecting = viewModel.getConnecting();
                    // read viewModel.connected
                    viewModelConnected = viewModel.getConnected();
                    // read viewModel.device
                    viewModelDevice = viewModel.device;
                }
                if (((dirtyFlags & 0x3L) != 0)) {
                    if (viewModelConnecting) {
                        dirtyFlags |= 0x8L;
                    } else {
                        dirtyFlags |= 0x4L;
                    }
                }
                if (((dirtyFlags & 0x3L) != 0)) {
                    if (viewModelConnected) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
                // read viewModel.connecting ? 0.4f : 1f
                viewModelConnectingFloat04f10f = ((viewModelConnecting) ? (0.4f) : (1f));
                // read !viewModel.connecting
                viewModelConnectingJavaLangObjectNull = !viewModelConnecting;
                // read viewModel.connected ? true : viewModel.connecting
                viewModelConnectingViewModelConnected = viewModelConnected ? true : viewModelConnecting;
                // read viewModel.device.getFriendlyName()
                viewModelDeviceGetFriendlyName = (viewModelDevice != null) ? viewModelDevice.getFriendlyName() : null;
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            this.rootLayout.setClickable(viewModelConnectingJavaLangObjectNull);
            CompoundButtonBindingAdapter.setChecked(this.checkBox, viewModelConnectingViewModelConnected);

            TextViewBindingAdapter.setText(this.titleText, viewModelDeviceGetFriendlyName);
            // View.setAlpha needs API level 11, so older builds skip the dimming while text, check
            // state and clickability still apply.
            if (getBuildSdkInt() >= 11) {

                this.checkBox.setAlpha(viewModelConnectingFloat04f10f);
                this.titleText.setAlpha(
                        viewModelConnectingFloat04f10f);
            }
        }
    }

    public static FragmentOobeAddCosmosCameraItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this row layout's tag is accepted; any other view throws.
        if (!"layout/fragment_oobe_add_cosmos_camera_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentOobeAddCosmosCameraItemBinding(bindingComponent, view);
    }
}
