/*
 * Holds direct references to the views of the camera settings scheduling screen, and its binding
 * pass hands the toolbar to BindingUtils.setupToolbar. The constructor looks up each view once,
 * stores itself on the root and marks itself dirty, so the first executeBindings() pass, scheduled
 * by requestRebind(), sets up the toolbar. Later passes do that work again only after
 * invalidateAll() sets the flag anew.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.widgets.LoadingView;

public class ActivityCameraSettingsSchedulingBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout id to its slot in the array that mapBindings returns. Slots 0 and 1, the
     * root and the toolbar, are not listed here and are found through their binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final FrameLayout cameraSettingsContentFragment;
    public final View divider;
    public final LoadingView loadingView;
    private final RelativeLayout rootLayout;
    public final Toolbar toolbar;
    public final ImageView helpIcon;
    public final TextView toolbarTitle;
    /**
     * Starts with every bit set, but invalidateAll() in the constructor replaces it with 1 before
     * any pass runs.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.toolbar_title, 2);
        sViewsWithIds.put(R.id.toolbar_help_icon, 3);
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.camera_settings_content_fragment, 5);
        sViewsWithIds.put(R.id.loading_view, 6);
    }

    public ActivityCameraSettingsSchedulingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots, indices 0 to 6. The casts below rely on each index matching the view placed
        // there.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.cameraSettingsContentFragment = (FrameLayout) bindings[5];
        this.divider = (View) bindings[4];
        this.loadingView = (LoadingView) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The tag was only needed to find this view while mapping, so it is cleared afterwards.
        this.rootLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        this.helpIcon = (ImageView) bindings[3];
        this.toolbarTitle = (TextView) bindings[2];
        // Stores this binding as the root view's tag so it can be retrieved from the view later.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Nothing is stored here, so any id is reported as handled and the value is dropped.
        return true;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag that executeBindings() checks. It forces the toolbar to be set up again
            // on the next pass.
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            BindingUtils.setupToolbar(this.toolbar, true, null);
        }
    }

    /**
     * A view whose tag is null or names another layout fails the equals test and causes a
     * RuntimeException.
     */
    public static ActivityCameraSettingsSchedulingBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_camera_settings_scheduling_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCameraSettingsSchedulingBinding(bindingComponent, view);
    }
}
