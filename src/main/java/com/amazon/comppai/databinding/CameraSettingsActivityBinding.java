/*
 * Binds the camera settings screen layout. The constructor collects the root, toolbar, help button
 * and the views listed by id, builds one click listener, and calls invalidateAll() to mark
 * everything dirty and ask for a rebind. executeBindings() then sets up the toolbar and attaches
 * the help listener. That listener routes clicks back to _internalCallbackOnClick(), which starts
 * the help screen from the root view's context. No variables or observed fields are bound, so a
 * single dirty bit covers the whole state.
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
import com.amazon.comppai.ui.help.views.activitites.HelpActivity;

public class CameraSettingsActivityBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Holds the views found by id rather than by binding tag, each with its slot in the bindings
     * array. Slots 0 to 2 hold the tagged root, toolbar and help button.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar_title, 3);
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.camera_settings_content_fragment, 5);
        sViewsWithIds.put(R.id.loading_view, 6);
    }

    // views
    public final FrameLayout cameraSettingsContentFragment;
    public final View divider;
    public final ImageView helpButton;
    public final LoadingView loadingView;
    public final TextView toolbarTitle;
    public final Toolbar toolbar;
    // listeners
    private final View.OnClickListener helpClickListener;

    private final RelativeLayout rootLayout;
    // status bit flag
    private long dirtyFlags = -1;

    public CameraSettingsActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 is the slot count. Indexes 0 to 6 are the ones the casts below read.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includes, sViewsWithIds);
        this.cameraSettingsContentFragment = (FrameLayout) bindings[5];
        this.divider = (View) bindings[4];
        this.helpButton = (ImageView) bindings[2];
        // Clears the lookup tag on each tagged view once it has been captured.
        this.helpButton.setTag(null);
        this.loadingView = (LoadingView) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        this.toolbarTitle = (TextView) bindings[3];
        setRootTag(root);
        // listeners
        helpClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Must run after every field is assigned, because it schedules executeBindings(), which reads the
        // toolbar and the listener.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int index, Object def, int bindingType) {
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
                // 0x1 is the only flag this binding uses. Setting it makes the next executeBindings() apply
                // everything.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variableId and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }



    @Override
    protected void executeBindings() {
        // Takes a copy of the flags and clears them under the lock, so a rebind requested during
        // this pass is kept for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only the full-rebind bit exists, so this block runs on the first pass and after each
        // invalidateAll().
        if ((dirtyFlags & 0x1L) != 0) {
            {
                com.amazon.comppai.databinding.BindingUtils.setupToolbar(this.toolbar
                , true, 
                null);
            }
            {
                this.helpButton.setOnClickListener(helpClickListener);
            }
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        {


            // The context is checked before it is used to build the HelpActivity intent and start
            // it.
            if (getRoot().getContext() != null) {
                HelpActivity.newIntent(getRoot().getContext());
                getRoot().getContext().startActivity(HelpActivity.newIntent(getRoot().getContext()));
            }
        }
    }
    /**
     * Accepts only a view whose tag marks it as the activity_camera_settings root. Any other tag,
     * including null, throws a RuntimeException.
     */
    public static CameraSettingsActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_camera_settings_0".equals(view.getTag())) {
            return new CameraSettingsActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
