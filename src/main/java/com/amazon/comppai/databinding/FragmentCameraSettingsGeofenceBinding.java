/*
 * Binds a GeofenceViewModel to the geofence settings screen: a toggle list item, a status text, a
 * divider, a banner and a details section. The view model (slot 1) and its geofenceRequestInFlight
 * ObservableBoolean (slot 0) are observed. Their callbacks set dirty bits that executeBindings
 * copies and clears, and it then writes each view property only when its mask meets a set bit. The
 * toggle's enabled state follows the in-flight flag, while its checked state, the status text and
 * the divider follow isBusy().
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.settings.camera.GeofenceViewModel;

public class FragmentCameraSettingsGeofenceBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // The description and learn-more texts are found by id at indexes 7 and 8 and never bound,
        // so their tags stay as they are.
        viewsWithIds.put(R.id.camera_settings_geofence_description, 7);
        viewsWithIds.put(R.id.learn_more_message, 8);
    }
    // views
    public final com.amazon.comppai.ui.common.views.widgets.ClickableListItemView geofenceToggle;
    public final TextView geofenceDescription;
    public final TextView statusText;
    public final LinearLayout detailsContainer;
    public final TextView detailsText;
    public final TextView learnMoreMessage;
    public final android.widget.RelativeLayout bannerLayout;
    public final android.view.View divider;
    private final android.widget.ScrollView scrollView;

    private GeofenceViewModel viewModel;
    // runtime
    private long dirtyFlags = -1;

    public FragmentCameraSettingsGeofenceBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for geofenceRequestInFlight, 1 for the view model.
        super(bindingComponent, root, 2);
        // Nine views: index 0 is the ScrollView root, 1 to 6 are bound by tag, and 7 and 8 are the
        // id-only texts.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includedLayouts, viewsWithIds);
        this.geofenceToggle = (com.amazon.comppai.ui.common.views.widgets.ClickableListItemView) bindings[1];
        this.geofenceToggle.setTag(null);
        this.geofenceDescription = (TextView) bindings[7];
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        this.detailsContainer = (android.widget.LinearLayout) bindings[6];
        this.detailsContainer.setTag(null);
        this.detailsText = (TextView) bindings[5];
        this.detailsText.setTag(null);
        this.learnMoreMessage = (TextView) bindings[8];
        this.bannerLayout = (android.widget.RelativeLayout) bindings[2];
        this.bannerLayout.setTag(null);
        this.divider = (android.view.View) bindings[3];
        this.divider.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        // rebind dirty flags.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is part of every mask tested in executeBindings(), so the first pass writes every bound view.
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
            setViewModel((GeofenceViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(GeofenceViewModel viewModel) {
        // Slot 1 now observes this view model, so property changes from an earlier model no longer
        // mark bits here.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeGeofenceRequestInFlight((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModel((GeofenceViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 falls only inside mask 0x23, so an in-flight change rewrites only the toggle's
     * enabled state.
     */
    private boolean onChangeGeofenceRequestInFlight(ObservableBoolean geofenceRequestInFlight, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    // maps the view model's changed property ids to dirty flag bits
    private boolean onChangeViewModel(GeofenceViewModel ViewModel, int fieldId) {
        // Property 29 sets 0x4 (mask 0x26: toggle checked, status text, divider), 86 sets 0x8
        // (mask 0x2a: banner), and 3 sets 0x10 (mask 0x32: details container and text). _all sets
        // 0x2, which every mask contains.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 86) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 3) {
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
        // Copying and clearing the bits as one locked step keeps changes that arrive during view
        // writes for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelToggleVisibility = false;
        CompoundButton.OnCheckedChangeListener viewModelGeofenceToggleListener = null;
        GeofenceViewModel viewModel = this.viewModel;
        boolean viewModelDetailsVisibility;
        boolean viewModelShowView;
        boolean geofenceToggleEnabled;
        boolean viewModelShowView1;

        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: isBusy() true gives a checked toggle, setVisible(statusText, true) and
            // setVisible(divider, false); a null view model counts as not busy and takes the
            // opposite side.
            if ((dirtyFlags & 0x26L) != 0) {
                    viewModelShowView = viewModel != null ? viewModel.isBusy() : false;
                // read !viewModel.showView
                viewModelShowView1 = !viewModelShowView;
            } else {
                viewModelShowView = false;
                viewModelShowView1 = false;
            }
            // Only property 86, a new view model, _all or invalidateAll re-reads isToggleVisible
            // for the banner.
            if ((dirtyFlags & 0x2aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.toggleVisibility
                    viewModelToggleVisibility = viewModel.isToggleVisible();
                }
            }
            // The listener is re-read only on a new view model, _all or invalidateAll; a null view
            // model sets a null listener on the toggle.
            if ((dirtyFlags & 0x22L) != 0) {

                if (viewModel != null) {
                    // read viewModel.geofenceToggleListener
                    viewModelGeofenceToggleListener = viewModel.geofenceToggleListener;
                }
            }
            if ((dirtyFlags & 0x23L) != 0) {
                ObservableBoolean geofenceRequestInFlight;
                if (viewModel != null) {
                    // read viewModel.geofenceRequestInFlight
                    geofenceRequestInFlight = viewModel.geofenceRequestInFlight;
                } else {
                    geofenceRequestInFlight = null;
                }
                // The in-flight field is re-registered under local id 0 on each pass, so
                // replacing it on the view model takes effect on the next rebind.
                updateRegistration(0, geofenceRequestInFlight);
                // The toggle is enabled while no request is in flight. Example: in-flight true
                // disables it, and a null field or null view model leaves it enabled.
                geofenceToggleEnabled = geofenceRequestInFlight != null ? !geofenceRequestInFlight.get() : true;
            } else {
                geofenceToggleEnabled = false;
            }
            // hasZones() drives both detail views together; a null view model passes false to
            // both.
            if ((dirtyFlags & 0x32L) != 0 && viewModel != null) {
                // read viewModel.detailsVisibility
                viewModelDetailsVisibility = viewModel.hasZones();
            } else {
                viewModelDetailsVisibility = false;
            }
        } else {
            // Reached when none of the six incoming bits is set; every write below is then
            // skipped, because all masks lie inside 0x3f.
            viewModelShowView1 = false;
            viewModelDetailsVisibility = false;
            viewModelGeofenceToggleListener = null;
            viewModelShowView = false;
            viewModelToggleVisibility = false;
            geofenceToggleEnabled = false;
        }

        if ((dirtyFlags & 0x26L) != 0) {
            this.geofenceToggle.setChecked(viewModelShowView);
            BindingUtils.setVisible(this.statusText, viewModelShowView);
            BindingUtils.setVisible(this.divider, viewModelShowView1);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.geofenceToggle.setOnCheckedChangeListener(viewModelGeofenceToggleListener);
        }
        // The enabled write shares mask 0x23 with the in-flight read above, so it runs on every
        // pass that re-registers slot 0.
        if ((dirtyFlags & 0x23L) != 0) {
            this.geofenceToggle.setEnabled(geofenceToggleEnabled);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            BindingUtils.setVisible(this.detailsContainer, viewModelDetailsVisibility);
            BindingUtils.setVisible(this.detailsText, viewModelDetailsVisibility);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            // The banner's visibility follows isToggleVisible(), independent of the busy and
            // in-flight states.
            BindingUtils.setVisible(this.bannerLayout, viewModelToggleVisibility);
        }
    }

    public static FragmentCameraSettingsGeofenceBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a mismatch throws with the tag actually found.
        if (!"layout/fragment_camera_settings_geofence_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCameraSettingsGeofenceBinding(bindingComponent, view);
    }
}
