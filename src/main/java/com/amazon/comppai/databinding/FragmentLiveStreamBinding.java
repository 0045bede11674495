/*
 * Binds a LiveStreamViewModel to the live-stream fragment's views: an overlay and preview image,
 * an action button, a loading view and a status text. The view model is observed through
 * observable slot 0. onChangeViewModel turns each property change it reports into one bit of
 * mDirtyFlags. After requestRebind, executeBindings takes and clears those bits, reads only the
 * properties whose masks are hit, and writes only the views that depend on them. setViewModel and
 * setVariable are the two ways in; with a null view model every bound value falls back to false or
 * null.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.livestream.ui.LiveStreamControlsView;
import com.amazon.comppai.livestream.viewmodels.LiveStreamViewModel;
import com.amazon.comppai.ui.common.views.widgets.LoadingView;

public class FragmentLiveStreamBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views reached by id rather than by a binding tag, each mapped to its index in the array
     * mapBindings returns; indices 0 to 5 are the tagged views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.player_view, 6);
        sViewsWithIds.put(R.id.live_camera_controls, 7);
        sViewsWithIds.put(R.id.overlay_guideline_start, 8);
        sViewsWithIds.put(R.id.overlay_guideline_end, 9);
    }

    public final View overlayView;
    public final TextView actionButton;
    public final LoadingView loadingView;
    public final TextView statusText;
    public final ImageView previewImage;

    private final ConstraintLayout rootLayout;
    public final LiveStreamControlsView liveStreamControls;
    public final Guideline overlayGuidelineEnd;
    public final Guideline overlayGuidelineStart;
    public final FrameLayout playerView;

    /**
     * One shared listener; executeBindings keeps it attached to the overlay and only toggles
     * whether the overlay is clickable.
     */
    private final View.OnClickListener clickListener;

    /**
     * Bits of pending work: 0x1 is a new view model, each of 0x2 to 0x40 is one property (see
     * onChangeViewModel), and 0x80 is the initial bind; the value -1 lasts only until the
     * constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;

    public FragmentLiveStreamBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable slots; slot 0 holds the view model.
        super(bindingComponent, root, 1);
        // Ten views: index 0 is the root, 1 to 5 carry binding tags, and 6 to 9 are found by the
        // ids in sViewsWithIds.
        Object[] os = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);

        liveStreamControls = (LiveStreamControlsView) os[7];
        rootLayout = (ConstraintLayout) os[0];
        // Bound views have their tag cleared once mapped; views mapped only by id keep theirs.
        rootLayout.setTag(null);
        overlayGuidelineEnd = (Guideline) os[9];
        overlayGuidelineStart = (Guideline) os[8];
        playerView = (FrameLayout) os[6];
        overlayView = (View) os[2];
        overlayView.setTag(null);
        actionButton = (TextView) os[5];
        actionButton.setTag(null);
        loadingView = (LoadingView) os[4];
        loadingView.setTag(null);
        statusText = (TextView) os[3];
        statusText.setTag(null);
        previewImage = (ImageView) os[1];
        previewImage.setTag(null);
        setRootTag(root);
        // Source id 1 routes clicks to _internalCallbackOnClick(int, View), which calls onActionClicked on the current
        // view model.
        clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    // Marks every binding dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is the initial-bind bit; every mask used in executeBindings() includes it, so each view is
            // written once.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after any
            // setViewModel call or reported change.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean set = true;
        // Any id other than 104 is rejected with false, so the caller knows the variable does not
        // belong to this layout.
        if (104 == variableId) {
            setViewModel((LiveStreamViewModel) variable);
        } else {
            set = false;
        }
        return set;
    }

    private LiveStreamViewModel viewModel;

    public void setViewModel(LiveStreamViewModel viewModel) {
        // Moves the observer in slot 0 to the new view model, so changes from the old one no
        // longer reach onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x1 is part of every mask in executeBindings, so a new view model rewrites all
            // views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable; any other slot is ignored with false.
        switch (localFieldId) {
            case 0: {
                return onChangeViewModel((LiveStreamViewModel) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Maps each reported field id to one dirty bit; returning true asks the base class for a
     * rebind, and false drops the notification. Example: field id 38 sets 0x20, which only the
     * 0xa1 mask includes, so the next pass reads isLoading and updates only the loading view.
     */
    private boolean onChangeViewModel(LiveStreamViewModel viewModel, int fieldId) {
        // _all means the whole object may have changed, so it is handled like a new view model.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 58) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 55) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 56) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 57) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 38) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 69) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags under the lock means a change reported during this pass
        // sets fresh bits and is bound on the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the view model is null.
        boolean viewModelShowErrorText = false;
        boolean viewModelIsLoading = false;
        boolean viewModelIsLoadingVisible = false;
        LiveStreamViewModel viewModel = this.viewModel;
        String viewModelErrorTextGetResourcesGetStringViewModelShowActionButtonTurnOnLiveStreamErrorRetry = null;
        boolean viewModelShowActionButton = false;
        String viewModelErrorText = null;
        boolean viewModelStatusTextVisible = false;

        // 0xff covers every bit; each mask inside combines 0x1 and 0x80 with one property bit.
        if ((dirtyFlags & 0xffL) != 0) {

            if (((dirtyFlags & 0x83L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.showErrorText
                    viewModelShowErrorText = viewModel.getShowErrorText();
                }
            }
            if (((dirtyFlags & 0xa1L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.isLoading
                    viewModelIsLoading = viewModel.isLoading();
                }
            }
            if (((dirtyFlags & 0xc1L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.isLoadingVisible
                    viewModelIsLoadingVisible = viewModel.isLoadingVisible();
                }
                if (((dirtyFlags & 0xc1L) != 0)) {
                    if (viewModelIsLoadingVisible) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // Picks the action button text from isLoadingVisible: true gives turn_on and false
                // gives live_stream_error_retry, so a null view model resolves to the retry text.
                viewModelErrorTextGetResourcesGetStringViewModelShowActionButtonTurnOnLiveStreamErrorRetry = viewModelIsLoadingVisible ? actionButton.getResources().getString(R.string.turn_on) : actionButton.getResources().getString(R.string.live_stream_error_retry);
            }
            if (((dirtyFlags & 0x91L) != 0)) {
                if (viewModel != null) {
                    viewModelStatusTextVisible = viewModel.isStatusTextVisible();
                }
            }
            if (((dirtyFlags & 0x85L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.showActionButton
                    viewModelShowActionButton = viewModel.getShowActionButton();
                }
            }
            if (((dirtyFlags & 0x89L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.errorText
                    viewModelErrorText = viewModel.getErrorText();
                }
            }
        }
        // Each write mask matches its read mask above, so a view is never set from a default that
        // was skipped in this pass.
        if ((dirtyFlags & 0x83L) != 0) {
            BindingUtils.setVisible(this.overlayView, viewModelShowErrorText);
            BindingUtils.setVisible(this.previewImage, viewModelShowErrorText);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            // Keeps the same listener attached and makes the overlay clickable only while
            // showActionButton is true.
            ViewBindingAdapter.setOnClick(this.overlayView, clickListener, viewModelShowActionButton);
            BindingUtils.setVisible(this.actionButton, viewModelShowActionButton);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.actionButton, viewModelErrorTextGetResourcesGetStringViewModelShowActionButtonTurnOnLiveStreamErrorRetry);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            BindingUtils.setVisible(this.loadingView, viewModelIsLoading);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, viewModelErrorText);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            BindingUtils.setVisible(this.statusText, viewModelStatusTextVisible);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean viewModelJavaLangObjectNull = false;
        // The field is read once into a local, so the null check and the call see the same object.
        LiveStreamViewModel viewModel = this.viewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onActionClicked();
        }
    }

    public static FragmentLiveStreamBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses any view whose tag is not this layout's tag, so a root from another layout is
        // never cast into these fields.
        if (!"layout/fragment_live_stream_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentLiveStreamBinding(bindingComponent, view);
    }
}
