/*
 * Binds the geofence location picker layout and does no data binding beyond the toolbar. The
 * constructor maps the inflated tree into seven slots, keeps the toolbar, title, map container,
 * search icon, save button and current-location button, and then schedules one pass.
 * executeBindings only calls BindingUtils.setupToolbar with true and null, and only when
 * invalidateAll has set bit 0x1. No variable or observed field can set that bit, so a later pass
 * needs another invalidateAll.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.comppai.R;

public class ActivityCameraSettingsGeofenceLocationPickerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views reached by id, not by a binding tag, take slots 2 to 6 from this table. The root and
     * toolbar take slots 0 and 1 from their tags, which is why mapBindings gets seven slots.
     */
    private static final SparseIntArray sViewsWithIds;
    public final Toolbar toolbar;
    public final TextView toolbarTitle;
    public final RelativeLayout rootLayout;
    public final RelativeLayout mapContainer;
    public final ImageView moveToCurrentLocationButton;
    public final TextView saveButton;
    public final ImageView searchIcon;
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.events_and_notifications_toolbar_title, 2);
        sViewsWithIds.put(R.id.save_button, 3);
        sViewsWithIds.put(R.id.map_container_layout, 4);
        sViewsWithIds.put(R.id.search_address, 5);
        sViewsWithIds.put(R.id.move_to_current_location, 6);
    }

    public ActivityCameraSettingsGeofenceLocationPickerBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        final Object[] bindings =
                mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds);
        this.toolbar = (Toolbar) bindings[1];
        // Clearing the binding tag after mapping frees it; the root instead gets the binding
        // itself through setRootTag below.
        this.toolbar.setTag(null);
        this.toolbarTitle = (TextView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mapContainer = (RelativeLayout) bindings[4];
        this.moveToCurrentLocationButton = (ImageView) bindings[6];
        this.saveButton = (TextView) bindings[3];
        this.searchIcon = (ImageView) bindings[5];
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so the initial -1L shrinks to the one bit that
            // executeBindings tests.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId,
                                    Object object,
                                    int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a change that arrives mid-pass sets bits
            // for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {

            BindingUtils.setupToolbar(this.toolbar,
                    true,
                    null);
        }
    }

    public static ActivityCameraSettingsGeofenceLocationPickerBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's marker fails at once, and the message names the
        // tag it found.
        if (!"layout/activity_camera_settings_geofence_location_picker_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCameraSettingsGeofenceLocationPickerBinding(bindingComponent, view);
    }

}
