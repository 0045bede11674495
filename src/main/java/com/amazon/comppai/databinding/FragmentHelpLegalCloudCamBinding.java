/*
 * Binds a HelpNavigator to a scrolling list of five legal-document items, and each click opens an
 * article link read from a string resource. Each item's callback listener carries a source id
 * equal to that item's slot in the mapped array, and _internalCallbackOnClick uses that id to
 * choose the link. executeBindings acts only on the invalidation bit 0x2: it installs the five
 * listeners and formats the service item's title with the short product name string. setNavigator
 * sets bit 0x1, whose rebind changes no view, because the navigator is read only when a click
 * arrives.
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
 * Implementing the callback Listener routes each item's click back here as a numeric source id.
 */
public class FragmentHelpLegalCloudCamBinding extends ViewDataBinding
        implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sBindingComponent;
    private static final SparseIntArray sViewsWithIds;
    public final ClickableListItemView conditionsItem;
    public final ClickableListItemView deviceTermsItem;
    public final ClickableListItemView serviceItem;
    public final ClickableListItemView driveTermsItem;
    public final ClickableListItemView privacyItem;
    /**
     * The listeners are created once and installed again on each full binding pass.
     */
    private final View.OnClickListener serviceClickListener;
    private final View.OnClickListener deviceTermsClickListener;
    private final View.OnClickListener privacyClickListener;
    private final View.OnClickListener conditionsClickListener;
    private final View.OnClickListener driveTermsClickListener;
    /**
     * Looked up on each click; null means clicks are ignored.
     */
    private HelpNavigator navigator;
    private long dirtyFlags;
    private final ScrollView scrollView;

    public FragmentHelpLegalCloudCamBinding(final DataBindingComponent bindingComponent,
            final View view) {
        // Zero observable slots, because nothing here is observed for changes.
        super(bindingComponent, view, 0);
        this.dirtyFlags = -1L;
        // Six slots: root 0, device terms 1, service 2, drive terms 3, conditions 4 and privacy 5.
        final Object[] bindings = mapBindings(bindingComponent, view, 6,
                FragmentHelpLegalCloudCamBinding.sBindingComponent,
                FragmentHelpLegalCloudCamBinding.sViewsWithIds);
        this.conditionsItem = (ClickableListItemView) bindings[4];
        this.conditionsItem.setTag((Object) null);
        this.deviceTermsItem = (ClickableListItemView) bindings[1];
        this.deviceTermsItem.setTag((Object) null);
        this.serviceItem = (ClickableListItemView) bindings[2];
        this.serviceItem.setTag((Object) null);
        this.driveTermsItem = (ClickableListItemView) bindings[3];
        this.driveTermsItem.setTag((Object) null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag((Object) null);
        this.privacyItem = (ClickableListItemView) bindings[5];
        this.privacyItem.setTag((Object) null);
        this.setRootTag(view);
        // The second argument is the source id passed back to the click callback.
        this.serviceClickListener = (View.OnClickListener) new android.databinding.generated.callback.OnClickListener(this, 2);
        // Each listener's id matches its item's slot: device terms 1, service 2, drive terms 3,
        // conditions 4, privacy 5.
        this.deviceTermsClickListener = (View.OnClickListener) new android.databinding.generated.callback.OnClickListener(this, 1);
        this.privacyClickListener = (View.OnClickListener) new android.databinding.generated.callback.OnClickListener(this, 5);
        this.conditionsClickListener = (View.OnClickListener) new android.databinding.generated.callback.OnClickListener(this, 4);
        this.driveTermsClickListener = (View.OnClickListener) new android.databinding.generated.callback.OnClickListener(this, 3);
        this.invalidateAll();
    }

    public static FragmentHelpLegalCloudCamBinding bind(final View view,
            final DataBindingComponent bindingComponent) {
        // Any view without exactly this tag, including an untagged one, throws with the tag in the
        // message.
        if (!"layout/fragment_help_legal_cloud_cam_0".equals(view.getTag())) {
            throw new RuntimeException(
                    "view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHelpLegalCloudCamBinding(bindingComponent, view);
    }

    // Marks every binding as dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 0x2, the bit executeBindings checks.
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
        // Variable id 28 is the navigator; any other id returns false and is not stored.
        if (28 == variableId) {
            this.setNavigator((HelpNavigator) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setNavigator(final HelpNavigator navigator) {
        // No observable registration is made, so onFieldChange never receives anything and returns
        // false.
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
        // A pass caused only by setNavigator (bit 0x1) skips this block, and the views keep the
        // listeners and title from the earlier full pass.
        if ((dirtyFlags & 0x2L) != 0x0L) {
            this.conditionsItem.setOnClickListener(this.conditionsClickListener);
            this.deviceTermsItem
                    .setOnClickListener(this.deviceTermsClickListener);
            this.serviceItem.setOnClickListener(this.serviceClickListener);
            // Only this item's title is formatted in code; its resource takes the short product
            // name string as the single format argument, and the other four items keep their
            // layout titles.
            this.serviceItem.setTitle(this.serviceItem.getResources()
                    .getString(R.string.legal_cloud_cam_terms, new Object[] {
                            this.serviceItem.getResources().getString(R.string.pie_product_name_short) }));
            this.driveTermsItem.setOnClickListener(this.driveTermsClickListener);
            this.privacyItem.setOnClickListener(this.privacyClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(final int n, final View view) {
        // n is the source id given in the constructor. Each case opens one link: 1 device terms, 2
        // service, 3 drive terms, 4 conditions, 5 privacy. Example: tapping the conditions item
        // gives n = 4, so showArticle receives the conditions link string. An unknown n does
        // nothing.
        switch (n) {
        case 1: {
            final HelpNavigator helpNavigator = this.navigator;
            // While the navigator is null the click has no effect; every case checks the same way.
            if (!(helpNavigator == null)) {
                helpNavigator.showArticle(
                        this.deviceTermsItem.getResources().getString(R.string.link_amazon_device_terms));
                break;
            }
            break;
        }
        case 2: {
            final HelpNavigator helpNavigator2 = this.navigator;
            if (!(helpNavigator2 == null)) {
                helpNavigator2.showArticle(
                        this.serviceItem.getResources().getString(R.string.link_cloud_cam_service));
                break;
            }
            break;
        }
        case 3: {
            final HelpNavigator helpNavigator3 = this.navigator;
            if (!(helpNavigator3 == null)) {
                helpNavigator3.showArticle(
                        this.driveTermsItem.getResources().getString(R.string.link_cloud_drive_terms));
                break;
            }
            break;
        }
        case 4: {
            final HelpNavigator helpNavigator4 = this.navigator;
            if (!(helpNavigator4 == null)) {
                helpNavigator4.showArticle(
                        this.conditionsItem.getResources().getString(R.string.link_amazon_conditions));
                break;
            }
            break;
        }
        case 5: {
            final HelpNavigator helpNavigator5 = this.navigator;
            if (!(helpNavigator5 == null)) {
                helpNavigator5.showArticle(
                        this.privacyItem.getResources().getString(R.string.link_amazon_privacy));
                break;
            }
            break;
        }
        }
    }

    static {
        sBindingComponent = null;
        // Both null: this layout has no included layouts and no views that are found by id alone.
        sViewsWithIds = null;
    }
}
