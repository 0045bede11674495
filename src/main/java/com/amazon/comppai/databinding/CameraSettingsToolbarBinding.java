package com.amazon.comppai.databinding;

import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.help.views.activitites.HelpActivity;

/**
 * Toolbar binding whose help icon opens the help screen through the click callback.
 */
public class CameraSettingsToolbarBinding extends BaseToolbarBinding implements android.a.b.a.b_2.a_2 {
    private static final android.a.o.b_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final RelativeLayout rootLayout;
    private final View.OnClickListener mCallback1;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.toolbar_title, 3);
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.camera_settings_content_fragment, 5);
    }

    public CameraSettingsToolbarBinding(android.a.d bindingComponent, View root) {
        // Builds the bindings array before delegating, so the superclass fields can be final.
        this(bindingComponent, root, a(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private CameraSettingsToolbarBinding(android.a.d bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (FrameLayout) bindings[5], (View) bindings[4], (Toolbar) bindings[1], (ImageView) bindings[2], (TextView) bindings[3]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Runs after super, because toolbar and helpIcon are only assigned in the base
        // constructor.
        this.toolbar.setTag(null);
        this.helpIcon.setTag(null);
        this.a(root);
        // Created after a(root) and before invalidateAll. The first d() pass attaches it to the
        // help icon.
        this.mCallback1 = new android.a.b.a.b_2(this, 1);
        this.invalidateAll();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean a(int variableId, Object variable) {
        return true;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.g();
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void d() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            BindingUtils.bindToolbar(this.toolbar, true, (String) null);
            // Attached only on a full bind, that is, when bit 0x1 is set.
            this.helpIcon.setOnClickListener(this.mCallback1);
        }
    }

    @Override
    public final void a(int sourceId, View view) {
        // Does nothing when the root view has no context, so no intent is started.
        if (this.f().getContext() != null) {
            // Builds the intent a second time. The result of this call is discarded.
            HelpActivity.newIntent(this.f().getContext());
            this.f().getContext().startActivity(HelpActivity.newIntent(this.f().getContext()));
        }
    }
}
