/*
 * Binds the events and notifications screen: a toolbar, a description text and two clickable list
 * items for event detection and notifications. The binding pass touches only the toolbar, through
 * BindingUtils.setupToolbar. The toggles, the description and the root layout are exposed as
 * public fields and are left untouched here.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.widgets.ClickableListItemView;

public class EventsAndNotificationsTogglesBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View divider;
    public final ClickableListItemView eventDetectionToggle;
    public final TextView eventTypeDescription;
    public final Toolbar toolbar;
    public final TextView toolbarTitle;
    public final ClickableListItemView notificationsToggle;
    public final RelativeLayout rootLayout;
    private long mDirtyFlags = -1;

    static {
        // The title is looked up by its own id, not the shared toolbar title id, so only a view
        // with this id fills slot 2.
        sViewsWithIds.put(R.id.events_and_notifications_toolbar_title, 2);
        sViewsWithIds.put(R.id.divider, 3);
        sViewsWithIds.put(R.id.event_type_description, 4);
        sViewsWithIds.put(R.id.event_detection_toggle, 5);
        sViewsWithIds.put(R.id.notifications_toggle, 6);
    }

    public EventsAndNotificationsTogglesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots. The root at 0 and the toolbar at 1 are found by tag, and the ids above fill
        // slots 2 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.divider = (View) bindings[3];
        this.eventDetectionToggle = (ClickableListItemView) bindings[5];
        this.eventTypeDescription = (TextView) bindings[4];
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        this.toolbarTitle = (TextView) bindings[2];
        this.notificationsToggle = (ClickableListItemView) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's tag is cleared once lookup is done, and setRootTag below then stores this
        // binding on the root view.
        this.rootLayout.setTag(null);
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
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // With no variables, bit 0x1 can only come from invalidateAll(). Several calls before one
        // pass therefore still lead to a single setupToolbar call.
        if ((dirtyFlags & 0x1L) != 0) {

            BindingUtils.setupToolbar(this.toolbar, true, null);
        }
    }

    public static EventsAndNotificationsTogglesBinding bind(View view, DataBindingComponent bindingComponent) {
        // A mismatched or null tag throws a RuntimeException instead of building a binding over
        // the wrong layout.
        if (!"layout/activity_events_and_notifications_toggles_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EventsAndNotificationsTogglesBinding(bindingComponent, view);
    }
}
