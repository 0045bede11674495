/*
 * Shows four camera and app details as subtitles of clickable list items, taken from a
 * CameraDetailsViewModel that also serves as the click listener of all four items. The view model
 * is the only observed object, in slot 0. Its property callbacks set one dirty bit per detail, and
 * executeBindings re-reads and rewrites only the details whose bits are set. Bit 0x1 (new view
 * model or _all) and bit 0x20 (invalidateAll) lie in every mask, so either one refreshes
 * everything.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import com.amazon.comppai.ui.settings.camera.CameraDetailsViewModel;

public class FragmentCameraSettingsDetailsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * With no id-only views, all five views are found by their tags.
     */
    private static final SparseIntArray viewsWithIds = null;
    // views
    public final com.amazon.comppai.ui.common.views.widgets.ClickableListItemView appSerialNumberItem;
    public final com.amazon.comppai.ui.common.views.widgets.ClickableListItemView appVersionItem;
    public final com.amazon.comppai.ui.common.views.widgets.ClickableListItemView firmwareItem;
    public final com.amazon.comppai.ui.common.views.widgets.ClickableListItemView serialNumberItem;
    public final android.widget.ScrollView scrollView;

    private CameraDetailsViewModel viewModel;
    // runtime
    private long dirtyFlags = -1;

    public FragmentCameraSettingsDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Five views: index 0 is the ScrollView root, and indexes 1 to 4 are the serial number,
        // firmware, app version and app serial number items.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds);
        this.appSerialNumberItem = (com.amazon.comppai.ui.common.views.widgets.ClickableListItemView) bindings[4];
        this.appSerialNumberItem.setTag(null);
        this.appVersionItem = (com.amazon.comppai.ui.common.views.widgets.ClickableListItemView) bindings[3];
        this.appVersionItem.setTag(null);
        this.firmwareItem = (com.amazon.comppai.ui.common.views.widgets.ClickableListItemView) bindings[2];
        this.firmwareItem.setTag(null);
        this.serialNumberItem = (com.amazon.comppai.ui.common.views.widgets.ClickableListItemView) bindings[1];
        this.serialNumberItem.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        // rebind dirty flags.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x20 lies in every mask used in executeBindings(), forcing a complete first write.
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
            setViewModel((CameraDetailsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(CameraDetailsViewModel viewModel) {
        // Slot 0 now observes this view model, so a previously set one stops triggering rebinds
        // here.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, so any other local id is ignored and reported as unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((CameraDetailsViewModel) object, fieldId);
        }
        return false;
    }
    // maps the view model's changed property ids to dirty flag bits
    private boolean onChangeViewModel(CameraDetailsViewModel ViewModel, int fieldId) {
        // Property ids map one to one onto items: 20 to serial number (0x2), 18 to firmware (0x4),
        // 5 to app version (0x8), 4 to app serial number (0x10). Example: a change to property 18
        // sets 0x4, which meets only mask 0x25, so only getFirmwareVersion is called and only
        // firmwareItem's subtitle is written.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        // Property ids other than _all and these four are reported as unhandled and mark nothing.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the bits together under the lock means a property change during
        // this pass sets bits for a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelAppVersion = null;
        String viewModelOsVersion = null;
        String viewModelSerialNumber = null;
        String viewModelAppSerialNumber = null;
        CameraDetailsViewModel viewModel = this.viewModel;

        // A null view model leaves all four strings null, so each selected item gets a null
        // subtitle.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x25L) != 0) {

                if (viewModel != null) {
                    // read viewModel.osVersion
                    viewModelOsVersion = viewModel.getFirmwareVersion();
                }
            }
            if ((dirtyFlags & 0x29L) != 0) {

                if (viewModel != null) {
                    // read viewModel.appVersion
                    viewModelAppVersion = viewModel.getAppVersion();
                }
            }
            if ((dirtyFlags & 0x23L) != 0) {

                if (viewModel != null) {
                    // read viewModel.serialNumber
                    viewModelSerialNumber = viewModel.getSerialNumber();
                }
            }
            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.appSerialNumber
                    viewModelAppSerialNumber = viewModel.getAppSerialNumber();
                }
            }
        }

        // Listeners change only on a new view model, _all or invalidateAll; a null view model is
        // passed through as a null listener to all four items.
        if ((dirtyFlags & 0x21L) != 0) {
            this.appSerialNumberItem.setOnClickListener(viewModel);
            this.appVersionItem.setOnClickListener(viewModel);
            this.firmwareItem.setOnClickListener(viewModel);
            this.serialNumberItem.setOnClickListener(viewModel);
        }
        // Each subtitle write uses the same mask as its read above, so a string is written only on
        // the pass that fetched it.
        if ((dirtyFlags & 0x31L) != 0) {
            this.appSerialNumberItem.setSubtitle(viewModelAppSerialNumber);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.appVersionItem.setSubtitle(viewModelAppVersion);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.firmwareItem.setSubtitle(viewModelOsVersion);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            this.serialNumberItem.setSubtitle(viewModelSerialNumber);
        }
    }

    public static FragmentCameraSettingsDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a mismatch throws with the tag actually found.
        if (!"layout/fragment_camera_settings_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCameraSettingsDetailsBinding(bindingComponent, view);
    }
}
