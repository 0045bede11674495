/*
 * Binds a HelpNavigator to the main help menu, a vertical list of four items, three of which
 * respond to clicks. Each of those three gets a callback listener with its own source id, and
 * _internalCallbackOnClick uses that id to open the user guide article, start the contact screen
 * or show search. executeBindings acts only on the invalidation bit 0x2, where it installs the
 * three listeners. setNavigator sets bit 0x1, whose rebind changes no view, because the navigator
 * is read when a click arrives.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.widgets.ClickableListItemView;
import com.amazon.comppai.ui.help.views.activitites.ContactCSActivity;
import com.amazon.comppai.ui.help.views.navigation.HelpNavigator;

/**
 * Implementing the callback Listener lets item clicks come back here as numeric source ids.
 */
public class FragmentHelpMainBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sBindingComponent;
    private static final SparseIntArray sViewsWithIds;
    public final ClickableListItemView contactItem;
    public final ClickableListItemView feedbackItem;
    public final ClickableListItemView supportItem;
    public final ClickableListItemView userGuideItem;
    /**
     * Built once in the constructor and installed again on each full binding pass.
     */
    private final View.OnClickListener supportClickListener;
    private final View.OnClickListener userGuideClickListener;
    private final View.OnClickListener contactClickListener;
    /**
     * Read only when a click arrives; while it is null, the guide and search clicks do nothing.
     */
    private HelpNavigator navigator;
    private long dirtyFlags;
    private final LinearLayout rootLayout;

    public FragmentHelpMainBinding(final DataBindingComponent bindingComponent,
            final View view) {
        // Zero observable slots, because nothing is watched.
        super(bindingComponent, view, 0);
        this.dirtyFlags = -1L;
        // Five slots: root 0, user guide 1, contact 2, support 3 and feedback 4. The feedback item
        // has an id and no binding, so it comes through sViewsWithIds and keeps its tag.
        final Object[] bindings = mapBindings(bindingComponent, view, 5,
                FragmentHelpMainBinding.sBindingComponent,
                FragmentHelpMainBinding.sViewsWithIds);
        this.contactItem = (ClickableListItemView) bindings[2];
        this.contactItem.setTag((Object) null);
        // No listener is installed on this item anywhere in this binding.
        this.feedbackItem = (ClickableListItemView) bindings[4];
        this.supportItem = (ClickableListItemView) bindings[3];
        this.supportItem.setTag((Object) null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.userGuideItem = (ClickableListItemView) bindings[1];
        this.userGuideItem.setTag((Object) null);
        this.setRootTag(view);
        // The second argument is the source id passed back to the click callback.
        this.supportClickListener = (View.OnClickListener) new android.databinding.generated.callback.OnClickListener(this, 3);
        // Source ids: user guide 1, contact 2, support 3.
        this.userGuideClickListener = (View.OnClickListener) new android.databinding.generated.callback.OnClickListener(this, 1);
        this.contactClickListener = (View.OnClickListener) new android.databinding.generated.callback.OnClickListener(this, 2);
        this.invalidateAll();
    }

    public static FragmentHelpMainBinding bind(final View view,
            final DataBindingComponent bindingComponent) {
        // A null or different tag fails equals and throws, naming the tag.
        if (!"layout/fragment_help_main_0".equals(view.getTag())) {
            throw new RuntimeException(
                    "view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHelpMainBinding(bindingComponent, view);
    }

    // Marks every binding as dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x2, the bit executeBindings tests.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // Variable id 28 is the navigator; any other id returns false.
        if (28 == variableId) {
            this.setNavigator((HelpNavigator) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setNavigator(final HelpNavigator navigator) {
        // No registration is made, so onFieldChange never fires and returns false.
        this.navigator = navigator;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object,
            final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final HelpNavigator navigator = this.navigator;
        // A pass from setNavigator alone (bit 0x1) skips this block, and the listeners from the
        // first pass stay installed.
        if ((dirtyFlags & 0x2L) != 0x0L) {
            this.contactItem.setOnClickListener(this.contactClickListener);
            this.supportItem.setOnClickListener(this.supportClickListener);
            this.userGuideItem.setOnClickListener(this.userGuideClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(final int n, final View view) {
        // n is the source id fixed in the constructor. Example: tapping the support item gives n =
        // 3, so the navigator shows search. Any other id does nothing.
        switch (n) {
        case 1: {
            final HelpNavigator helpNavigator = this.navigator;
            if (!(helpNavigator == null)) {
                helpNavigator.showArticle(this.userGuideItem.getResources()
                        .getString(R.string.link_cloud_cam_user_guide));
                break;
            }
            break;
        }
        case 2: {
            // This case does not use the navigator: it starts ContactCSActivity with the root
            // view's context, so it works even before setNavigator is called.
            ContactCSActivity.start(this.getRoot().getContext());
            break;
        }
        case 3: {
            final HelpNavigator helpNavigator2 = this.navigator;
            if (!(helpNavigator2 == null)) {
                helpNavigator2.showSearch();
                break;
            }
            break;
        }
        }
    }

    static {
        sBindingComponent = null;
        // Views with ids but no bindings, mapped to their index in the bindings array.
        sViewsWithIds = new SparseIntArray();
        // The feedback item has an id but no binding and lands in slot 4 through this map.
        FragmentHelpMainBinding.sViewsWithIds.put(R.id.feedback_item, 4);
    }
}
