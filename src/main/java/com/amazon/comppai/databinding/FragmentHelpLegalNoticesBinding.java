/*
 * Binds a HelpNavigator to a scrolling list of two items, and each click opens a legal-notices
 * article link read from a string resource. The constructor maps three view slots and builds two
 * callback listeners with source ids 1 and 2. executeBindings, run for the invalidation bit 0x2,
 * installs those listeners and formats both titles with the short product name string. Clicks come
 * back through _internalCallbackOnClick, which reads the navigator at that moment, so setNavigator
 * only needs to store it.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.widgets.ClickableListItemView;
import com.amazon.comppai.ui.help.views.navigation.HelpNavigator;

/**
 * Implementing the callback Listener lets both item clicks return here as source ids.
 */
public class FragmentHelpLegalNoticesBinding extends ViewDataBinding
        implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sBindingComponent;
    private static final SparseIntArray sViewsWithIds;
    public final ClickableListItemView appLegalItem;
    public final ClickableListItemView cloudCamLegalItem;
    /**
     * Built once in the constructor and installed again on each full binding pass.
     */
    private final View.OnClickListener appLegalClickListener;
    private final View.OnClickListener cloudCamLegalClickListener;
    /**
     * Read when a click arrives; a null navigator makes both clicks do nothing.
     */
    private HelpNavigator navigator;
    private long dirtyFlags;
    private final ScrollView scrollView;

    public FragmentHelpLegalNoticesBinding(final DataBindingComponent bindingComponent,
            final View view) {
        // Zero observable slots: nothing is watched.
        super(bindingComponent, view, 0);
        this.dirtyFlags = -1L;
        // Three slots: the root at 0, the second item at 1 and the first at 2; the source ids
        // below equal these slots.
        final Object[] bindings = mapBindings(bindingComponent, view, 3,
                FragmentHelpLegalNoticesBinding.sBindingComponent,
                FragmentHelpLegalNoticesBinding.sViewsWithIds);
        this.appLegalItem = (ClickableListItemView) bindings[2];
        this.appLegalItem.setTag((Object) null);
        this.cloudCamLegalItem = (ClickableListItemView) bindings[1];
        this.cloudCamLegalItem.setTag((Object) null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag((Object) null);
        this.setRootTag(view);
        // The second argument is the source id passed back to the click callback.
        this.appLegalClickListener = (View.OnClickListener) new android.databinding.generated.callback.OnClickListener(this, 2);
        this.cloudCamLegalClickListener = (View.OnClickListener) new android.databinding.generated.callback.OnClickListener(this, 1);
        this.invalidateAll();
    }

    public static FragmentHelpLegalNoticesBinding bind(final View view,
            final DataBindingComponent bindingComponent) {
        // Any other tag, including null, fails equals and throws with the tag in the message.
        if (!"layout/fragment_help_legal_notices_0".equals(view.getTag())) {
            throw new RuntimeException(
                    "view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHelpLegalNoticesBinding(bindingComponent, view);
    }

    // Marks every binding as dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the only bit that executeBindings tests.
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
        // Only variable id 28, the navigator, is accepted; other ids return false.
        if (28 == variableId) {
            this.setNavigator((HelpNavigator) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setNavigator(final HelpNavigator navigator) {
        // Stored without registration, so its changes never reach onFieldChange.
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
        // A setNavigator pass carries only bit 0x1 and skips this block, and the views keep the
        // earlier listeners and titles.
        if ((dirtyFlags & 0x2L) != 0x0L) {
            this.appLegalItem.setOnClickListener(this.appLegalClickListener);
            // Each title resource is formatted with the short product name string as its single
            // argument.
            this.appLegalItem.setTitle(this.appLegalItem.getResources()
                    .getString(R.string.legal_notices_for_app, new Object[] {
                            this.appLegalItem.getResources()
                                    .getString(R.string.pie_product_name_short) }));
            this.cloudCamLegalItem.setOnClickListener(this.cloudCamLegalClickListener);
            this.cloudCamLegalItem.setTitle(this.cloudCamLegalItem.getResources()
                    .getString(R.string.legal_notices_for_cloud_cam, new Object[] {
                            this.cloudCamLegalItem.getResources()
                                    .getString(R.string.pie_product_name_short) }));
        }
    }

    @Override
    public final void _internalCallbackOnClick(final int n, final View view) {
        // Source id 1 opens the link for the item in slot 1 and id 2 the link for the item in slot
        // 2. Example: tapping the app item gives n = 2, so showArticle receives the app legal
        // notices link string. Any other id is ignored.
        switch (n) {
        case 1: {
            final HelpNavigator helpNavigator = this.navigator;
            // With no navigator set, the click is silently dropped.
            if (!(helpNavigator == null)) {
                helpNavigator.showArticle(this.cloudCamLegalItem.getResources()
                        .getString(R.string.link_cloud_cam_legal_notices));
                break;
            }
            break;
        }
        case 2: {
            final HelpNavigator helpNavigator2 = this.navigator;
            if (!(helpNavigator2 == null)) {
                helpNavigator2.showArticle(
                        this.appLegalItem.getResources().getString(R.string.link_cloud_cam_app_legal_notices));
                break;
            }
            break;
        }
        }
    }

    static {
        sBindingComponent = null;
        // Both null: there are no included layouts and no views found by id alone.
        sViewsWithIds = null;
    }
}
