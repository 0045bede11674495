package com.amazon.comppai.databinding;

import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.comppai.R;

/**
 * Binds the help screen. The help icon click in CameraSettingsToolbarBinding opens the screen that
 * uses this layout.
 */
public class HelpBinding extends android.a.o {
    private static final android.a.o.b_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View divider;
    public final FrameLayout fragmentContainer;
    private final RelativeLayout rootLayout;
    public final Toolbar toolbar;
    public final TextView toolbarTitle;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.toolbar_title, 2);
        sViewsWithIds.put(R.id.divider, 3);
        sViewsWithIds.put(R.id.fragment_container, 4);
    }

    public HelpBinding(android.a.d bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array size 5 matches the highest mapped slot, 4.
        final Object[] bindings = a(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.divider = (View) bindings[3];
        this.fragmentContainer = (FrameLayout) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        this.toolbarTitle = (TextView) bindings[2];
        this.a(root);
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

            // Toolbar setup happens only on a full bind, when bit 0x1 is set.
            BindingUtils.bindToolbar(this.toolbar, true, (String) null);
        }
    }

    public static HelpBinding bind(View view, android.a.d bindingComponent) {
        // Rejects any view that does not carry the help layout's version-0 tag.
        if (!"layout/activity_help_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HelpBinding(bindingComponent, view);
    }
}
