/*
 * Binds the OTA update activity layout to an OtaViewModel, showing a looking-for-version container
 * while loading, and the update button, version label and new-version message when an update is
 * available. The binding watches four things, each in its own observed slot and dirty bit: the
 * loading flag (0x1), the update-available flag (0x2), the latest version string (0x4) and the
 * view model itself (0x8); bit 0x10 is a full refresh. executeBindings re-reads and re-registers
 * each observable whenever its bit or the view model's bit is set, so replacing the view model
 * moves the observation to the new model's fields.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.ota.views.viewmodel.OtaViewModel;

public class OtaActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the looking-for-version text is found by id (index 5); indexes 0 to 4 come from
        // binding tags.
        sViewsWithIds.put(R.id.ota_looking_for_version, 5);
    }

    @NonNull
    public final TextView lookingForVersion;
    @NonNull
    public final TextView newVersionMessage;
    @NonNull
    public final TextView versionLabel;
    private long mDirtyFlags = -1L;
    @Nullable
    private OtaViewModel viewModel;
    @NonNull
    private final RelativeLayout root;
    @NonNull
    private final LinearLayout lookingForVersionContainer;
    @NonNull
    private final Button updateButton;

    public OtaActivityBinding(@android.support.annotation.NonNull DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // Four observed local fields: slots 0 to 2 for the three observables and slot 3 for the
        // view model.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.lookingForVersionContainer = (LinearLayout) bindings[3];
        this.lookingForVersionContainer.setTag(null);
        this.updateButton = (Button) bindings[4];
        this.updateButton.setTag(null);
        this.lookingForVersion = (TextView) bindings[5];
        this.newVersionMessage = (TextView) bindings[2];
        this.newVersionMessage.setTag(null);
        this.versionLabel = (TextView) bindings[1];
        this.versionLabel.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit 0x10 and schedules the first pass.
        invalidateAll();
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copied and cleared under the lock, so a change arriving mid-pass schedules another pass
        // instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        int updateInfoVisibility = 0;
        ObservableBoolean updateInfo = null;
        View.OnClickListener viewModelOnDownloadListener = null;
        OtaViewModel viewModel = this.viewModel;
        int updateStatusVisibility;
        String newVersionMessageText;

        // 0x1f covers all five source bits; when none is set nothing is read and no view is
        // written.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is the loading flag, the view model or a full refresh.
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.loading
                    updateInfo = viewModel.loading;
                }
                // Called even with null, so that a previous model's loading flag stops being
                // observed.
                updateRegistration(0, updateInfo);
                boolean updateInfoValue;
                if (updateInfo != null) {
                    // read updateInfo.get()
                    updateInfoValue = updateInfo.get();
                } else {
                    // With no view model or no field, the looking-for-version container is hidden.
                    updateInfoValue = false;
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    if (updateInfoValue) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                // true gives VISIBLE and false gives GONE; for example, setting loading to true
                // shows the container on the next pass.
                updateInfoVisibility = updateInfoValue ? View.VISIBLE : View.GONE;
            }
            // The download listener depends only on the view model object or a full refresh
            // (0x18), not on any observable.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                // read viewModel.downloadClickListener
                viewModelOnDownloadListener = viewModel.downloadClickListener;
            }
            // 0x1a is the update-available flag, the view model or a full refresh; this one value
            // drives three views below.
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableBoolean updateStatus;
                if (viewModel != null) {
                    // read viewModel.updateAvailable
                    updateStatus = viewModel.updateAvailable;
                } else {
                    updateStatus = null;
                }
                // Same re-registration as slot 0, here for the update-available flag in slot 1.
                updateRegistration(1, updateStatus);
                boolean updateStatusValue;
                if (updateStatus != null) {
                    // read updateStatus.get()
                    updateStatusValue = updateStatus.get();
                } else {
                    updateStatusValue = false;
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (updateStatusValue) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // With no view model or a null field the three update views are GONE.
                updateStatusVisibility = updateStatusValue ? View.VISIBLE : View.GONE;
            } else {
                updateStatusVisibility = 0;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableField<String> newVersion;
                if (viewModel != null) {
                    // read viewModel.latestAppVersion
                    newVersion = viewModel.latestAppVersion;
                } else {
                    newVersion = null;
                }
                // Slot 2 follows the version string, so setting a new version rewrites the
                // message.
                updateRegistration(2, newVersion);
                // read newVersion.get()
                String newVersionValue = newVersion != null ? newVersion.get() : null;
                // The version is inserted into ota_new_version_available_message; with no view
                // model or field, null is passed as the argument.
                newVersionMessageText = newVersionMessage.getResources().getString(R.string.ota_new_version_available_message, newVersionValue);
            } else {
                newVersionMessageText = null;
            }
        } else {
            updateStatusVisibility = 0;
            newVersionMessageText = null;
            viewModelOnDownloadListener = null;
            updateInfoVisibility = 0;
        }
        // Each view is written only when its mask matches, so a version change alone leaves every
        // visibility untouched.
        if ((dirtyFlags & 0x19L) != 0) {
            this.lookingForVersionContainer.setVisibility(updateInfoVisibility);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.updateButton.setOnClickListener(viewModelOnDownloadListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // The button, message and label always share one visibility.
            this.updateButton.setVisibility(updateStatusVisibility);
            this.newVersionMessage.setVisibility(updateStatusVisibility);
            this.versionLabel.setVisibility(updateStatusVisibility);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.newVersionMessage, newVersionMessageText);
        }
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every view mask, so the next pass re-reads and re-registers
                // everything.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // binding variable id of the view model
        if (104 == variableId) {
            setViewModel((OtaViewModel) variable);
        }
        else {
            // Any other id returns false to show the variable is not part of this layout.
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable OtaViewModel viewModel) {
        // Slot 3 watches the view model object; the observables inside it are registered
        // separately during executeBindings.
        updateRegistration(3, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x8 is in every view mask, so a new view model refreshes all four bindings.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateRegistration calls: 0 loading, 1 update available, 2
        // version, 3 view model.
        switch (localFieldId) {
            case 0 :
                return onChangeUpdateInfo((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeUpdateStatus((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeNewVersion((ObservableField<String>) object, fieldId);
            case 3 :
                return onViewModelChanged((OtaViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUpdateInfo(ObservableBoolean UpdateInfo, int fieldId) {
        // Only a whole-object change (BR._all) marks bit 0x1; any other field id returns false and
        // leaves the mask alone.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUpdateStatus(ObservableBoolean UpdateStatus, int fieldId) {
        // Marks bit 0x2 under the same rule, which redraws the three update views.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNewVersion(ObservableField<String> NewVersion, int fieldId) {
        // Marks bit 0x4 under the same rule, which rewrites only the new-version message text.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onViewModelChanged(OtaViewModel ViewModel, int fieldId) {
        // Marks bit 0x8, which refreshes every view and re-reads all three observables.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @NonNull
    public static OtaActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the activity_ota binding tag; anything else throws.
        if (!"layout/activity_ota_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OtaActivityBinding(bindingComponent, view);
    }
}
