/*
 * Binds the main activity layout to a MainViewModel: it looks up the layout's views once, then on
 * each rebind pushes the view model's action text, click listeners, navigation adapter and the
 * loading and page indicator visibility into them. Changes are tracked in the bit mask
 * mDirtyFlags: setViewModel, invalidateAll and the view model's property notifications (routed
 * through onFieldChange) each set bits and request a rebind, and executeBindings takes and clears
 * the mask, then updates only the views whose bits are set. Bit 0x1 stands for the view model
 * itself, 0x2 to 0x10 for single properties and 0x20 for a full refresh; every view mask includes
 * 0x1 and 0x20.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.widgets.LoadingView;
import com.amazon.comppai.ui.common.views.widgets.MainViewPager;
import com.amazon.comppai.ui.common.views.widgets.VerticalListView;
import com.amazon.comppai.ui.common.views.widgets.ViewPagerIndicator;
import com.amazon.comppai.ui.main.views.MainActivitySwipeRefreshLayout;
import com.amazon.comppai.ui.main.views.adapters.NavigationAdapter;
import com.amazon.comppai.ui.main.viewmodel.MainViewModel;

public class MainActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views without a binding expression are found by id and stored at indexes 6 to 14 of the
        // bindings array; indexes 0 to 5 come from the binding tags of the bound views.
        sViewsWithIds.put(R.id.drawer_layout, 6);
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.drawer_toggle, 8);
        sViewsWithIds.put(R.id.toolbar_title, 9);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 10);
        sViewsWithIds.put(R.id.view_pager, 11);
        sViewsWithIds.put(R.id.error_fragment, 12);
        sViewsWithIds.put(R.id.familiar_face_recommendation_toast, 13);
        sViewsWithIds.put(R.id.divider, 14);
    }

    @NonNull
    public final View divider;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final ImageButton drawerToggle;
    @NonNull
    public final FrameLayout errorFragment;
    @NonNull
    public final FrameLayout familiarFaceToast;
    @NonNull
    public final LoadingView loadingView;
    @NonNull
    public final VerticalListView navigationList;
    @NonNull
    public final TextView actionText;
    @NonNull
    public final MainActivitySwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ImageButton helpButton;
    @NonNull
    public final TextView toolbarTitle;
    @NonNull
    public final MainViewPager viewPager;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x20.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private MainViewModel viewModel;
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final ViewPagerIndicator pageIndicator;

    public MainActivityBinding(@android.support.annotation.NonNull DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // The last argument is the number of observed local fields; the one slot, id 0, holds the
        // view model.
        super(bindingComponent, root, 1);
        // Yields 15 entries, one per bound or id'd view, indexed as in sViewsWithIds and the
        // layout's binding tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.actionText = (TextView) bindings[4];
        // Bound views have their binding tag cleared once they have been resolved into fields.
        this.actionText.setTag(null);
        this.divider = (View) bindings[14];
        this.drawerLayout = (DrawerLayout) bindings[6];
        this.drawerToggle = (ImageButton) bindings[8];
        this.errorFragment = (FrameLayout) bindings[12];
        this.familiarFaceToast = (FrameLayout) bindings[13];
        this.loadingView = (LoadingView) bindings[5];
        this.loadingView.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pageIndicator = (ViewPagerIndicator) bindings[1];
        this.pageIndicator.setTag(null);
        this.navigationList = (VerticalListView) bindings[3];
        this.navigationList.setTag(null);
        this.swipeRefreshLayout = (MainActivitySwipeRefreshLayout) bindings[10];
        this.toolbar = (Toolbar) bindings[7];
        this.helpButton = (ImageButton) bindings[2];
        this.helpButton.setTag(null);
        this.toolbarTitle = (TextView) bindings[9];
        this.viewPager = (MainViewPager) bindings[11];
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Schedules the first full binding pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The mask is copied and cleared under the lock, so changes that arrive during this pass
        // set fresh bits and lead to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        int pageIndicatorVisibility = 0;
        String viewModelActionText = null;
        View.OnClickListener viewModelActionButtonOnClick = null;
        NavigationAdapter viewModelNavigationAdapter = null;
        MainViewModel viewModel = this.viewModel;
        View.OnClickListener viewModelHelpOnClick;
        int loadingViewVisibility;

        // 0x3f is the union of every bit a view depends on; with none set, all values stay at
        // their defaults and no view is written below.
        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x29 is view model, action-text property or full refresh; with no view model the
            // text is set to null.
            if ((dirtyFlags & 0x29L) != 0 && viewModel != null) {
                // read viewModel.actionText
                viewModelActionText = viewModel.getActionText();
            } else {
                viewModelActionText = null;
            }
            // The two listeners depend only on the view model object itself (0x1) or a full
            // refresh (0x20), not on any single property.
            if ((dirtyFlags & 0x21L) != 0 && viewModel != null) {
                // read viewModel.actionButtonOnClick
                viewModelActionButtonOnClick = viewModel.actionButtonOnClick;
                // read viewModel.helpOnClick
                viewModelHelpOnClick = viewModel.helpOnClick;
            } else {
                viewModelActionButtonOnClick = null;
                viewModelHelpOnClick = null;
            }
            if ((dirtyFlags & 0x23L) != 0) {
                // the page indicator is only shown when there is more than one page
                boolean hasSeveralPages = (viewModel != null ? viewModel.getPageCount() : 0) > 1;
                if ((dirtyFlags & 0x23L) != 0) {
                    if (hasSeveralPages) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                pageIndicatorVisibility = hasSeveralPages ? View.VISIBLE : View.GONE;
            }
            // With no view model the adapter stays null, and the list is then given a null
            // adapter.
            if ((dirtyFlags & 0x25L) != 0 && viewModel != null) {
                // read viewModel.navigationList.adapter
                viewModelNavigationAdapter = viewModel.getDrawerView();
            }
            if ((dirtyFlags & 0x31L) != 0) {
                boolean viewModelIsShowingLoading;
                // A null view model is treated as not loading, so the loading view is hidden.
                if (viewModel != null) {
                    // read viewModel.isShowingLoading()
                    viewModelIsShowingLoading = viewModel.isShowingLoading();
                } else {
                    viewModelIsShowingLoading = false;
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    if (viewModelIsShowingLoading) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                loadingViewVisibility = viewModelIsShowingLoading ? View.VISIBLE : View.GONE;
            } else {
                loadingViewVisibility = 0;
            }
        } else {
            pageIndicatorVisibility = 0;
            loadingViewVisibility = 0;
            viewModelNavigationAdapter = null;
            viewModelHelpOnClick = null;
        }
        // Each view is written only when one of its own bits is set, so a single property change
        // touches only the view it drives.
        if ((dirtyFlags & 0x31L) != 0) {
            this.loadingView.setVisibility(loadingViewVisibility);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            this.pageIndicator.setVisibility(pageIndicatorVisibility);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.navigationList.setAdapter(viewModelNavigationAdapter);
        }
        // The action text and help button listeners share mask 0x21, so they are always replaced
        // together.
        if ((dirtyFlags & 0x21L) != 0) {
            this.actionText.setOnClickListener(viewModelActionButtonOnClick);
            this.helpButton.setOnClickListener(viewModelHelpOnClick);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            TextViewBindingAdapter.setText(this.actionText, viewModelActionText);
        }
    }

    /**
     * Resets the mask to the full-refresh bit alone; since 0x20 is in every view mask, the next
     * pass rewrites all bound views.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // binding variable id of the view model
        if (104 == variableId) {
            setViewModel((MainViewModel) variable);
        }
        else {
            // Any other id returns false so the caller knows the variable does not belong to this
            // layout.
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable MainViewModel viewModel) {
        // Moves the observation in slot 0 to the new view model, so notifications from the
        // previous one stop reaching this binding.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is in every view mask, so a new view model refreshes all bound views.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its view model variable changed.
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, registered in setViewModel.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((MainViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(MainViewModel ViewModel, int fieldId) {
        // A whole-object change sets 0x1, refreshing every view; each property id below marks only
        // its own view's bit, and an unknown id returns false and leaves the mask as it was.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // property driving the page indicator
        else if (fieldId == 53) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // property driving the navigation adapter
        else if (fieldId == 48) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // property driving the action text
        else if (fieldId == 90) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // property driving the loading view
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @NonNull
    public static MainActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the activity_main binding tag; any other tag, including none,
        // throws.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainActivityBinding(bindingComponent, view);
    }
}
