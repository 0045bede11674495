/*
 * Binds a toolbar screen whose help icon opens HelpActivity. The constructor maps the views,
 * clears the tags used to find the root, toolbar and help icon, creates a click callback and marks
 * the binding dirty. The first executeBindings() pass then sets up the toolbar and attaches the
 * callback. A click comes back through _internalCallbackOnClick, which starts the help screen from
 * the root view's context.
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
import com.amazon.comppai.ui.help.views.activitites.HelpActivity;

public class CameraSettingsToolbarBinding extends BaseToolbarBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final RelativeLayout rootLayout;
    private final View.OnClickListener mCallback1;
    private long mDirtyFlags = -1;

    static {
        // Slots 1 and 2, the toolbar and the help icon, are not in this map. They are found
        // through their binding tags, which is why the constructor clears both tags.
        sViewsWithIds.put(R.id.toolbar_title, 3);
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.camera_settings_content_fragment, 5);
    }

    public CameraSettingsToolbarBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots, indices 0 to 5, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private CameraSettingsToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (FrameLayout) bindings[5], (View) bindings[4], (Toolbar) bindings[1], (ImageView) bindings[2], (TextView) bindings[3]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar.setTag(null);
        this.helpIcon.setTag(null);
        this.setRootTag(root);
        // Created after setRootTag(root) and before invalidateAll. The first executeBindings() pass attaches it to the
        // help icon.
        this.mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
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
        // No variables are held here, so every id returns true and the value is ignored.
        return true;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so field changes never mark this binding dirty.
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
            this.helpIcon.setOnClickListener(this.mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // The launch is skipped if the root view has no context.
        if (this.getRoot().getContext() != null) {
            HelpActivity.newIntent(this.getRoot().getContext());
            this.getRoot().getContext().startActivity(HelpActivity.newIntent(this.getRoot().getContext()));
        }
    }
}
