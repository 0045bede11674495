/*
 * Keeps the camera-naming screen in step with a CameraNameViewModel: on each rebind it puts the
 * view model's items adapter into the camera list, picks the next button's label from the
 * isNewDevice flag and enables that button from isSelectedNameValid(). Setting the view model or
 * any watched change only ORs a bit into mDirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits and touches only the views whose mask matches. Listener slots 0, 1
 * and 2 hold the items field, the isNewDevice field and the view model itself, and onFieldChange
 * routes callbacks by that slot number.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.widgets.VerticalListView;
import com.amazon.comppai.ui.oobe.setup.CameraNameViewModel;
import com.amazon.comppai.videoclips.ui.adapter.VideoClipListAdapter;

public class OobeNameCameraBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The divider has no binding expression, so it is found through this id table at index 3
        // instead of by a binding tag.
        sViewsWithIds.put(R.id.divider, 3);
    }
    public final View divider;
    public final VerticalListView cameraList;
    public final Button nextButton;
    private final RelativeLayout mainLayout;
    private CameraNameViewModel viewModel;
    /**
     * Bit 0x1 is the items field, 0x2 the isNewDevice field, 0x4 the view model, 0x8 view-model
     * property 47 and 0x10 a full refresh; starting at -1 sets every bit, so the first pass
     * refreshes everything.
     */
    private long mDirtyFlags = -1L;

    public OobeNameCameraBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the number of observable slots later filled through updateRegistration (0 to 2).
        super(bindingComponent, root, 3);
        // Four views in all, indices 0 to 3; the tagged ones are located by tag, and their tags
        // are cleared to null right after.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.divider = (View) bindings[3];
        this.mainLayout = (RelativeLayout) bindings[0];
        this.mainLayout.setTag(null);
        this.nextButton = (Button) bindings[2];
        this.nextButton.setTag(null);
        this.cameraList = (VerticalListView) bindings[1];
        this.cameraList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, and 0x10 lies in every mask tested in executeBindings, so
            // the next pass recomputes every view.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 104 is handled; any other id returns false so the caller knows nothing
        // was set.
        if (104 == variableId) {
            setViewModel((CameraNameViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    public void setViewModel(CameraNameViewModel viewModel) {
        // Moves the slot-2 listener from the old view model to the new one, so its later property
        // changes arrive through onFieldChange case 2.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration; returning true tells the
        // base class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeItemsList((ObservableField<VideoClipListAdapter>) object, fieldId);
            case 1 :
                return onChangeCanContinue((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModel((CameraNameViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemsList(ObservableField<VideoClipListAdapter> ItemsList, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCanContinue(ObservableBoolean CanContinue, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(CameraNameViewModel ViewModel, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 47) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock: a change arriving while views are being updated sets
        // fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelItems6 = false;
        ObservableField<VideoClipListAdapter> viewModelItems = null;
        VideoClipListAdapter viewModelItemsGet = null;
        CameraNameViewModel viewModel = this.viewModel;
        boolean viewModelIsNewDeviceGet = false;
        String nextButtonResourcesGetStringViewModelIsNewDeviceGetNextButtonNextButtonResourcesGetStringOobeCameraNameListSaveButtonNextButton = null;
        ObservableBoolean viewModelIsNewDevice = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x15 is full refresh, view model and items. Example: only the items field changes,
            // giving 0x1; 0x1 & 0x15 is nonzero while 0x1 & 0x16 and 0x1 & 0x1c are zero, so only
            // the adapter is reset.
            if ((dirtyFlags & 0x15L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.items
                        viewModelItems = viewModel.items;
                    }
                    // With a null view model this registers null, dropping the slot-0 listener,
                    // and the list adapter is then set to null.
                    updateRegistration(0, viewModelItems);


                if (viewModelItems != null) {
                    // read viewModel.items.get()
                    viewModelItemsGet = viewModelItems.get();
                }
            }
            if ((dirtyFlags & 0x16L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.isNewDevice
                        viewModelIsNewDevice = viewModel.isNewDevice;
                    }
                    updateRegistration(1, viewModelIsNewDevice);


                // A null view model or field leaves the flag false, which selects the save-button
                // string.
                if (viewModelIsNewDevice != null) {
                    // read viewModel.isNewDevice.get()
                    viewModelIsNewDeviceGet = viewModelIsNewDevice.get();
                }


                if ((dirtyFlags & 0x16L) != 0) {
                    if(viewModelIsNewDeviceGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    // read viewModel.isNewDevice.get() ? @string/oobe_camera_name_list_next_button : @string/oobe_camera_name_list_save_button
                    nextButtonResourcesGetStringViewModelIsNewDeviceGetNextButtonNextButtonResourcesGetStringOobeCameraNameListSaveButtonNextButton = viewModelIsNewDeviceGet ? nextButton.getResources().getString(R.string.oobe_camera_name_list_next_button) : nextButton.getResources().getString(R.string.oobe_camera_name_list_save_button);
            }
            // 0x1c is full refresh, view model and property 47; a null view model leaves the
            // button disabled.
            if ((dirtyFlags & 0x1cL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.isSelectedNameValid()
                        viewModelItems6 = viewModel.isSelectedNameValid();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {

            this.nextButton.setEnabled(viewModelItems6);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            TextViewBindingAdapter.setText(this.nextButton, nextButtonResourcesGetStringViewModelIsNewDeviceGetNextButtonNextButtonResourcesGetStringOobeCameraNameListSaveButtonNextButton);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.cameraList.setAdapter(viewModelItemsGet);
        }
    }
    public static OobeNameCameraBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view must carry this layout tag; any other tag, including null, throws a
        // RuntimeException that names the tag found.
        if (!"layout/fragment_oobe_name_camera_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OobeNameCameraBinding(bindingComponent, view);
    }
}
