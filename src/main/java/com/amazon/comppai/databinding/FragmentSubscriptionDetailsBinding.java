/*
 * Binds the subscription details layout to a SubscriptionDetailsViewModel in slot 1 and to that
 * model's enabledObservable in slot 0. Replacing the model or a change in either object sets dirty
 * bits and schedules executeBindings. That pass attaches click listeners and toggles the cancel
 * icon and toolbar from the observable. It also swaps the loading view and manage button by
 * isEnabled and sets the button text. The two nested listener classes are created once per binding
 * and repointed at the current model on each rebuild, forwarding clicks to it.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.subscription.ui.viewmodels.SubscriptionDetailsViewModel;
import com.amazon.comppai.ui.common.views.widgets.LoadingView;

public class FragmentSubscriptionDetailsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView cancelIcon;
    public final LoadingView loadingView;
    public final RecyclerView detailsRecyclerView;
    public final Toolbar toolbar;
    public final TextView toolbarTitle;
    private SubscriptionDetailsViewModel subscriptionViewModel;
    private ManageClickListener manageClickListener;
    private CancelClickListener cancelClickListener;
    /**
     * Bit layout: 0x1 enabledObservable changed, 0x2 model replaced or all properties changed, 0x4
     * field id 1, 0x8 field id 39, 0x10 invalidateAll.
     */
    private long dirtyFlags = -1L;
    private final RelativeLayout contentRoot;
    private final Button manageButton;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_title, 5);
        sViewsWithIds.put(R.id.subscription_details_recycler_view, 6);
    }

    public FragmentSubscriptionDetailsBinding(DataBindingComponent bindingComponent,
                                              View view) {
        // Two observed slots: 0 for the ObservableBoolean read from the model, 1 for the model
        // itself.
        super(bindingComponent, view, 2);
        final Object[] bindings =
                mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds);
        this.cancelIcon = (ImageView) bindings[2];
        this.cancelIcon.setTag(null);
        this.loadingView = (LoadingView) bindings[4];
        this.loadingView.setTag(null);
        this.contentRoot = (RelativeLayout) bindings[0];
        this.contentRoot.setTag(null);
        this.manageButton = (Button) bindings[3];
        this.manageButton.setTag(null);
        this.detailsRecyclerView = (RecyclerView) bindings[6];
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        this.toolbarTitle = (TextView) bindings[5];
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 104 is taken; other ids return false.
        if (104 == variableId) {
            setSubscriptionViewModel((SubscriptionDetailsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSubscriptionViewModel(SubscriptionDetailsViewModel subscriptionViewModel) {
        // Only the model is registered here; slot 0 is re-registered in executeBindings, because
        // its observable must first be read from the new model.
        updateRegistration(1, subscriptionViewModel);
        this.subscriptionViewModel = subscriptionViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId,
                                    Object object,
                                    int fieldId) {
        switch (localFieldId) {
            case 0:
                // An ObservableBoolean reports its value changes as BR._all, which is the only id
                // onChangeSubscriptionPlan accepts.
                return onChangeSubscriptionPlan((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeSubscriptionViewModel((SubscriptionDetailsViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSubscriptionPlan(ObservableBoolean subscriptionPlan, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubscriptionViewModel(SubscriptionDetailsViewModel subscriptionViewModel, int fieldId) {
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 1) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 39) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableBoolean subscriptionPlanEnabled = null;
        int cancelIconVisibility = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxSubscriptionPlanEnabled = false;
        SubscriptionDetailsViewModel subscriptionViewModel = this.subscriptionViewModel;
        View.OnClickListener subscriptionViewModelCloseClickAndroidViewViewOnClickListener = null;
        boolean subscriptionViewModelIsLoading = false;
        boolean subscriptionPlanEnabledAndroidxDatabindingViewDataBindingSafeUnbox = false;
        View.OnClickListener subscriptionViewModelOnPrimaryButtonClickAndroidViewViewOnClickListener = null;
        int loadingViewGetEnabledAndroidViewViewGONEAndroidViewViewVISIBLE = 0;
        String subscriptionViewModelButtonText = null;
        int loadingViewGetEnabledAndroidViewViewGONEAndroidViewViewVISIBLE2 = 0;

        if ((dirtyFlags & 0x1fL) != 0) {

            // Listeners are rebuilt only when the model is replaced or all is invalidated. With a
            // null model both stay null, so the 0x12 write below removes the click handlers.
            if (((dirtyFlags & 0x12L)) != 0 && subscriptionViewModel != null) {
                // Created on first need and reused; withViewModel repoints the same instance at
                // the current model.
                if (manageClickListener == null) {
                    manageClickListener = new ManageClickListener();
                }
                // The ManageClickListener, which calls onCloseClick, is the one later set on
                // cancelIcon.
                subscriptionViewModelCloseClickAndroidViewViewOnClickListener = manageClickListener.withViewModel(subscriptionViewModel);
                if (cancelClickListener == null) {
                    cancelClickListener = new CancelClickListener();
                }
                // The CancelClickListener, which calls onPrimaryButtonClick, is the one later set
                // on manageButton.
                subscriptionViewModelOnPrimaryButtonClickAndroidViewViewOnClickListener = cancelClickListener.withViewModel(subscriptionViewModel);
            }
            if ((dirtyFlags & 0x13L) != 0) {
                if (subscriptionViewModel != null) {
                    // read SubscriptionViewModel.enabledObservable
                    subscriptionPlanEnabled = subscriptionViewModel.enabledObservable;
                }
                // Moves slot 0's listener to the current model's observable. With no model or a
                // null field the slot is unregistered, and the value counts as false.
                updateRegistration(0, subscriptionPlanEnabled);


                if (subscriptionPlanEnabled != null) {
                    // read subscriptionPlan.enabled.get()
                    subscriptionPlanEnabledAndroidxDatabindingViewDataBindingSafeUnbox = subscriptionPlanEnabled.get();
                }
                // read subscriptionPlan.enabled.get() ? View.VISIBLE : View.GONE
                cancelIconVisibility = ((subscriptionPlanEnabledAndroidxDatabindingViewDataBindingSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                if ((dirtyFlags & 0x13L) != 0) {
                    if (subscriptionPlanEnabledAndroidxDatabindingViewDataBindingSafeUnbox) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }


                // read !subscriptionPlan.enabled.get()
                androidxDatabindingViewDataBindingSafeUnboxSubscriptionPlanEnabled = !subscriptionPlanEnabledAndroidxDatabindingViewDataBindingSafeUnbox;
            }
            if (((dirtyFlags & 0x16L) != 0)) {

                // A null model leaves the text null, and that null is still written to the button.
                if (subscriptionViewModel != null) {
                    // read SubscriptionViewModel.buttonText
                    subscriptionViewModelButtonText = subscriptionViewModel.getButtonText();
                }
            }
            if (((dirtyFlags & 0x1aL) != 0)) {
                // isEnabled drives the swap. True shows the loading view and hides the manage
                // button; false, or a null model, does the reverse.
                if (subscriptionViewModel != null) {
                    // read SubscriptionViewModel.enabled
                    subscriptionViewModelIsLoading = subscriptionViewModel.isEnabled();
                }
                if (((dirtyFlags & 0x1aL) != 0)) {
                    if (subscriptionViewModelIsLoading) {
                        dirtyFlags |= 0x40L | 0x400L;
                    } else {
                        dirtyFlags |= 0x20L | 0x200L;
                    }
                }


                // read SubscriptionViewModel.enabled ? View.VISIBLE : View.GONE
                loadingViewGetEnabledAndroidViewViewGONEAndroidViewViewVISIBLE = ((subscriptionViewModelIsLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read SubscriptionViewModel.enabled ? View.GONE : View.VISIBLE
                loadingViewGetEnabledAndroidViewViewGONEAndroidViewViewVISIBLE2 = ((subscriptionViewModelIsLoading) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }

        // Runs on model replacement or invalidation even with a null model, so stale listeners are
        // cleared rather than left pointing at the old model.
        if ((dirtyFlags & 0x12L) != 0) {
            this.cancelIcon.setOnClickListener(subscriptionViewModelCloseClickAndroidViewViewOnClickListener);
            this.manageButton.setOnClickListener(subscriptionViewModelOnPrimaryButtonClickAndroidViewViewOnClickListener);
        }

        // The cancel icon is visible when the observable is true, and setupToolbar gets the
        // opposite value; both are set in this one branch on the same bits.
        if ((dirtyFlags & 0x13L) != 0) {
            this.cancelIcon.setVisibility(cancelIconVisibility);
            BindingUtils.setupToolbar(this.toolbar, androidxDatabindingViewDataBindingSafeUnboxSubscriptionPlanEnabled, null);
        }

        if ((dirtyFlags & 0x1aL) != 0) {
            this.loadingView.setVisibility(loadingViewGetEnabledAndroidViewViewGONEAndroidViewViewVISIBLE);
            this.manageButton.setVisibility(loadingViewGetEnabledAndroidViewViewGONEAndroidViewViewVISIBLE2);
        }

        if ((dirtyFlags & 0x16L) != 0) {
            // TextViewBindingAdapter.setText compares against the current text and skips an
            // unchanged value, unlike a direct TextView.setText.
            TextViewBindingAdapter.setText(this.manageButton, subscriptionViewModelButtonText);
        }
    }

    public static FragmentSubscriptionDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag is not this layout's marker and reports the tag it found.
        if (!"layout/fragment_subscription_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSubscriptionDetailsBinding(bindingComponent, view);
    }

    /**
     * Forwards each click to onPrimaryButtonClick on the model it was last given; executeBindings
     * attaches it to manageButton.
     */
    public static class CancelClickListener implements View.OnClickListener {
        private SubscriptionDetailsViewModel viewModel;

        public CancelClickListener withViewModel(SubscriptionDetailsViewModel viewModel$) {
            this.viewModel = viewModel$;
            // Returning null for a null model makes the caller clear the view's listener instead
            // of attaching one whose onClick would dereference a null model.
            return ((viewModel$ == null)) ? (null) : (this);
        }

        public void onClick(android.view.View view) {
            viewModel.onPrimaryButtonClick(view);
        }
    }

    /**
     * Forwards each click to onCloseClick on the model it was last given; executeBindings attaches
     * it to cancelIcon.
     */
    public static class ManageClickListener implements View.OnClickListener {
        private SubscriptionDetailsViewModel viewModel;

        public ManageClickListener withViewModel(SubscriptionDetailsViewModel viewModel$) {
            this.viewModel = viewModel$;
            // Same null rule as CancelClickListener: no model means no listener is attached.
            return ((viewModel$ == null)) ? (null) : (this);
        }

        public void onClick(android.view.View view) {
            viewModel.onCloseClick(view);
        }
    }

}
