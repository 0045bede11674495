/*
 * Switches the device discovery screen between a scanning view and a multiple-results list, based
 * on the adapter held in the view model's entries field. Two observable slots are used: slot 1
 * holds the DeviceNameViewModel and slot 0 the ObservableField it exposes as entries.
 * executeBindings re-registers slot 0 on every pass, so it always tracks the field the current
 * view model holds. While the adapter is null the scan view shows; once an adapter is set, the
 * results container shows and the list receives it. The results title is written only on the
 * initial bind.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.widgets.LoadingView;
import com.amazon.comppai.ui.common.views.widgets.VerticalListView;
import com.amazon.comppai.ui.oobe.setup.DeviceNameViewModel;
import com.amazon.comppai.ui.oobe.views.adapters.DeviceListAdapter;

public class FragmentOobeDeviceDiscoveryBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.searching_icon, 5);
        sViewsWithIds.put(R.id.searching_title, 6);
        sViewsWithIds.put(R.id.searching_subtitle, 7);
        sViewsWithIds.put(R.id.loading_progress, 8);
        sViewsWithIds.put(R.id.multiple_message, 9);
        sViewsWithIds.put(R.id.multiple_progress, 10);
    }

    public final LoadingView loadingView;
    public final TextView multipleMessage;
    public final ProgressBar multipleProgress;
    public final RelativeLayout multipleResults;
    public final TextView multipleTitle;
    public final VerticalListView deviceList;
    public final LinearLayout scanView;
    public final ImageView searchingIcon;
    public final TextView searchingSubtitle;
    public final TextView searchingTitle;

    private final RelativeLayout rootLayout;

    /**
     * 0x1 means entries changed, 0x2 a new view model and 0x4 the initial bind; all three share
     * the 0x7 mask for visibility and adapter.
     */
    private long mDirtyFlags = -1;

    public FragmentOobeDeviceDiscoveryBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for the entries field and 1 for the view model.
        super(bindingComponent, root, 2);
        // Eleven views: 1 to 4 carry binding tags and 5 to 10 come from sViewsWithIds; several of
        // the id-only views are never written.
        Object[] os = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);

        loadingView = (LoadingView) os[8];
        rootLayout = (RelativeLayout) os[0];
        rootLayout.setTag(null);
        multipleMessage = (TextView) os[9];
        multipleProgress = (ProgressBar) os[10];
        multipleResults = (RelativeLayout) os[2];
        multipleResults.setTag(null);
        multipleTitle = (TextView) os[3];
        multipleTitle.setTag(null);
        deviceList = (VerticalListView) os[4];
        deviceList.setTag(null);
        scanView = (LinearLayout) os[1];
        scanView.setTag(null);
        searchingIcon = (ImageView) os[5];
        searchingSubtitle = (TextView) os[7];
        searchingTitle = (TextView) os[6];
        setRootTag(root);
        invalidateAll();
    }

    // Marks every binding dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        if (104 == variableId) {
            setViewModel((DeviceNameViewModel) variable);
        } else {
            set = false;
        }
        return set;
    }

    private DeviceNameViewModel viewModel;

    public void setViewModel(DeviceNameViewModel viewModel) {
        // Slot 1 follows the new view model; slot 0 is updated later in executeBindings, once
        // entries has been read.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeDevices((ObservableField) object, fieldId);
            }
            case 1: {
                return onChangeViewModel((DeviceNameViewModel) object, fieldId);
            }
        }
        return false;
    }

    /**
     * ObservableField.set reports its change as BR._all, so only that id is handled.
     */
    private boolean onChangeDevices(ObservableField<DeviceListAdapter> devices, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(DeviceNameViewModel viewModel, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 2) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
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
        ObservableField<DeviceListAdapter> viewModelEntries = null;
        DeviceListAdapter entriesGet = null;
        DeviceNameViewModel viewModel = this.viewModel;
        int scanViewVisibility;
        int multipleResultsVisibility;


        if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {
                // read viewModel.entries
                viewModelEntries = viewModel.entries;
            }
            // Registers whatever field is current, even null, so after a view model swaps its
            // entries field, or a new view model arrives, the old field no longer feeds changes.
            updateRegistration(0, viewModelEntries);


            if (viewModelEntries != null) {
                // read viewModel.entries.get()
                entriesGet = viewModelEntries.get();
            }
            boolean entriesGetIsNull = entriesGet == null;
            boolean entriesGetIsSet = entriesGet != null;
            if ((dirtyFlags & 0x7L) != 0) {
                if (entriesGetIsNull) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }

            if ((dirtyFlags & 0x7L) != 0) {
                if (entriesGetIsSet) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // Exactly one container is visible: the scan view while no adapter is present, the
            // multiple-results container once one is.
            scanViewVisibility = entriesGetIsNull ? View.VISIBLE : View.GONE;
            multipleResultsVisibility = entriesGetIsSet ? View.VISIBLE : View.GONE;
        } else {
            entriesGet = null;
            scanViewVisibility = 0;
            multipleResultsVisibility = 0;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.multipleResults.setVisibility(multipleResultsVisibility);
            this.deviceList.setAdapter(entriesGet);
            this.scanView.setVisibility(scanViewVisibility);
        }
        // Only the initial-bind bit rewrites the title, so its text does not follow later view
        // model changes.
        if ((dirtyFlags & 0x4L) != 0) {

            TextViewBindingAdapter.setText(this.multipleTitle, com.amazon.comppai.utils.ResourceUtils.getFormattedString(R.string.oobe_camera_setup_multiple_results_title, 0));
        }
    }

    public static FragmentOobeDeviceDiscoveryBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this screen's layout tag is accepted; any other view throws.
        if (!"layout/fragment_oobe_device_discovery_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentOobeDeviceDiscoveryBinding(bindingComponent, view);
    }
}
