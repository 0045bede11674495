/*
 * Binds a HelpNavigator to a scrolling list of five clickable items, each of which forwards its
 * click to the navigator. Each item gets a callback listener built with its own source id, and the
 * listener calls _internalCallbackOnClick with that id, which chooses the navigator action. Only
 * the invalidation bit 0x2 drives executeBindings, which installs the listeners and formats two
 * titles with the short product name string. setNavigator sets bit 0x1 and requests a rebind that
 * changes no view, because the navigator is read only when a click arrives.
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
 * Implementing the callback Listener lets each item's click come back here as a numeric source id.
 */
public class FragmentHelpLegalBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sBindingComponent;
    private static final SparseIntArray sViewsWithIds;
    public final ClickableListItemView cloudCamItem;
    public final ClickableListItemView faqsItem;
    public final ClickableListItemView termsItem;
    public final ClickableListItemView privacyItem;
    public final ClickableListItemView safetyItem;
    /**
     * The five listeners are built once in the constructor and installed again on each full
     * binding pass.
     */
    private final View.OnClickListener faqsClickListener;
    private final View.OnClickListener safetyClickListener;
    private final View.OnClickListener privacyClickListener;
    private final View.OnClickListener termsClickListener;
    private final View.OnClickListener cloudCamClickListener;
    /**
     * Read on each click rather than during binding; while it is null, clicks do nothing.
     */
    private HelpNavigator navigator;
    private long dirtyFlags;
    private final ScrollView scrollView;

    public FragmentHelpLegalBinding(final DataBindingComponent bindingComponent,
            final View view) {
        // Zero observable slots: the navigator is not watched for changes.
        super(bindingComponent, view, 0);
        this.dirtyFlags = -1L;
        // Six slots: the root at 0 and the five items at 1 to 5; sViewsWithIds is null because
        // every mapped view has a binding tag.
        final Object[] bindings = mapBindings(bindingComponent, view, 6,
                FragmentHelpLegalBinding.sBindingComponent,
                FragmentHelpLegalBinding.sViewsWithIds);
        this.cloudCamItem = (ClickableListItemView) bindings[1];
        this.cloudCamItem.setTag((Object) null);
        this.faqsItem = (ClickableListItemView) bindings[2];
        this.faqsItem.setTag((Object) null);
        this.termsItem = (ClickableListItemView) bindings[5];
        this.termsItem.setTag((Object) null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag((Object) null);
        this.privacyItem = (ClickableListItemView) bindings[3];
        this.privacyItem.setTag((Object) null);
        this.safetyItem = (ClickableListItemView) bindings[4];
        this.safetyItem.setTag((Object) null);
        this.setRootTag(view);
        // The second argument is the source id passed back to the click callback.
        this.faqsClickListener = (View.OnClickListener) new android.databinding.generated.callback.OnClickListener(this, 2);
        // Source ids used by the click switch: first item 1, FAQ 2, privacy 3, safety 4, terms 5.
        this.safetyClickListener = (View.OnClickListener) new android.databinding.generated.callback.OnClickListener(this, 4);
        this.privacyClickListener = (View.OnClickListener) new android.databinding.generated.callback.OnClickListener(this, 3);
        this.termsClickListener = (View.OnClickListener) new android.databinding.generated.callback.OnClickListener(this, 5);
        this.cloudCamClickListener = (View.OnClickListener) new android.databinding.generated.callback.OnClickListener(this, 1);
        this.invalidateAll();
    }

    public static FragmentHelpLegalBinding bind(final View view,
            final DataBindingComponent bindingComponent) {
        // A null or different tag fails equals and throws, with the tag in the message.
        if (!"layout/fragment_help_legal_0".equals(view.getTag())) {
            throw new RuntimeException(
                    "view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHelpLegalBinding(bindingComponent, view);
    }

    // Marks every binding as dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 0x2, the one bit executeBindings acts on.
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
        // Only variable id 28, the navigator, is accepted; any other id returns false.
        if (28 == variableId) {
            this.setNavigator((HelpNavigator) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setNavigator(final HelpNavigator navigator) {
        // Stored without registration, so no field-change callbacks follow and onFieldChange can
        // stay false.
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
        // Bit 0x1 alone, set by setNavigator, fails this test, so listeners and titles are written
        // only on the first pass and after invalidateAll.
        if ((dirtyFlags & 0x2L) != 0x0L) {
            this.cloudCamItem.setOnClickListener(this.cloudCamClickListener);
            // The title resource is formatted with the short product name string as its only
            // argument; the FAQ title below is built the same way, and the other three items keep
            // their layout titles.
            this.cloudCamItem.setTitle(this.cloudCamItem.getResources()
                    .getString(R.string.legal_cloud_cam, new Object[] {
                            this.cloudCamItem.getResources()
                                    .getString(R.string.pie_product_name_short) }));
            this.faqsItem.setOnClickListener(this.faqsClickListener);
            this.faqsItem.setTitle(this.faqsItem.getResources().getString(R.string.legal_faqs,
                    new Object[] { this.faqsItem.getResources().getString(R.string.pie_product_name_short) }));
            this.termsItem.setOnClickListener(this.termsClickListener);
            this.privacyItem.setOnClickListener(this.privacyClickListener);
            this.safetyItem.setOnClickListener(this.safetyClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(final int n, final View view) {
        // n is the source id fixed in the constructor: 1 shows the main menu, 2 to 4 open article
        // links read from string resources and 5 shows the topics. Example: tapping the privacy
        // item gives n = 3, so showArticle receives the privacy link string. Any other n does
        // nothing.
        switch (n) {
        case 1: {
            final HelpNavigator helpNavigator = this.navigator;
            // If no navigator has been set yet, the click is dropped without error; the other
            // cases check the same way.
            if (!(helpNavigator == null)) {
                helpNavigator.showMainMenu();
                break;
            }
            break;
        }
        case 2: {
            final HelpNavigator helpNavigator2 = this.navigator;
            if (!(helpNavigator2 == null)) {
                helpNavigator2.showArticle(
                        this.faqsItem.getResources().getString(R.string.link_cloud_cam_faqs));
                break;
            }
            break;
        }
        case 3: {
            final HelpNavigator helpNavigator3 = this.navigator;
            if (!(helpNavigator3 == null)) {
                helpNavigator3.showArticle(
                        this.privacyItem.getResources().getString(R.string.link_amazon_privacy));
                break;
            }
            break;
        }
        case 4: {
            final HelpNavigator helpNavigator4 = this.navigator;
            if (!(helpNavigator4 == null)) {
                helpNavigator4.showArticle(
                        this.safetyItem.getResources().getString(R.string.link_cloud_cam_safety));
                break;
            }
            break;
        }
        case 5: {
            final HelpNavigator helpNavigator5 = this.navigator;
            if (!(helpNavigator5 == null)) {
                helpNavigator5.showTopics();
                break;
            }
            break;
        }
        }
    }

    static {
        sBindingComponent = null;
        // Both null: no included layouts, and no views are found by id alone.
        sViewsWithIds = null;
    }
}
