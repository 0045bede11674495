/*
 * Binds one EventAction into a list row by reading its title and subtitle and passing both to
 * BindingUtils.setTitleAndBody for the single TextView. setItem marks bit 0x1 and invalidateAll
 * marks bit 0x2. executeBindings copies and clears those bits under the object lock before it
 * writes, so a change that arrives mid-pass is kept for the next pass.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.amazon.comppai.videoclips.ui.adapter.EventAction;

public class EventActionListItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = null;

    // views
    private final android.widget.FrameLayout container;

    private final TextView titleView;

    /**
     * The item is stored but never observed, so later changes to its fields are not noticed; only
     * another setItem call or invalidateAll causes a rewrite.
     */
    private EventAction item;
    // runtime
    private long dirtyFlags = -1;

    public EventActionListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two is the count of tagged views: index 0 is the root container and index 1 the title
        // text, matching the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds);
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        // rebind dirty flags.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the initial full-rebind bit; since every block in executeBindings() tests mask 0x3,
            // this makes the first pass write the text even before an item is set.
            dirtyFlags = 0x2L;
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
        // Variable id 36 is the only one accepted; any other id leaves the binding unchanged and
        // returns false.
        if (36 == variableId) {
            setItem((com.amazon.comppai.videoclips.ui.adapter.EventAction) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null item is accepted; the next pass then writes null for both title and subtitle.
     */
    public void setItem(EventAction item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation (the super constructor gets zero local fields), so
        // no change ever reaches this callback.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String itemSubtitle = null;
        String itemTitle = null;
        com.amazon.comppai.videoclips.ui.adapter.EventAction item = this.item;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null item both strings stay null, and the write below still runs with those
            // nulls.
            if (item != null) {
                // read item.subtitle
                itemSubtitle = item.subtitle;
                // read item.title
                itemTitle = item.title;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingUtils.setTitleAndBody(this.titleView, itemTitle, itemSubtitle, false);
        }
    }

    public static EventActionListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag of this layout; on a mismatch it throws with the tag
        // actually found.
        if (!"layout/event_action_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EventActionListItemBinding(bindingComponent, view);
    }
}
