/*
 * Shows either a title or a loading view for an empty clip list, depending on an
 * ObservableBoolean. setState registers the boolean and marks 0x1. A whole-object change
 * notification from it marks 0x1 again through onChangeState, and invalidateAll marks 0x2.
 * executeBindings reads the boolean once and passes it to the title, and its negation to the
 * loading view.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.comppai.ui.common.views.widgets.LoadingView;

public class VideoClipEmptyViewBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;

    // bit set of the bindings that still have to be executed
    private long mDirtyFlags = -1L;
    // views
    public final RelativeLayout root;
    public final TextView title;
    public final LoadingView loadingView;
    // variables
    private ObservableBoolean state;

    public VideoClipEmptyViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Three slots: 0 root, 1 loading view, 2 title.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        this.loadingView = (LoadingView) bindings[1];
        this.loadingView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x2 is inside the 0x3 mask in executeBindings(), so the next pass sets both visibilities.
     */
    public void invalidateAll() {
        synchronized (this) {
                    mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // This binding takes its variable under id 34, not the 36 used by the other bindings here.
        // Other ids return false.
        if (34 == variableId) {
            setState((ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null state leaves ready false. executeBindings() then hides the title and shows the loading view.
     */
    public void setState(ObservableBoolean state) {
        // Observing slot 0 lets changes of this boolean reach onFieldChange with local id 0.
        updateRegistration(0, state);
        this.state = state;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeState((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeState(ObservableBoolean State, int fieldId) {
        // Only BR._all is mapped. Any other field id returns false and leaves the views unchanged.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }




    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping under the lock keeps bits set during this pass for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean state = this.state;
        boolean stateNotReady = false;
        boolean stateReady = false;

        if ((dirtyFlags & 0x3L) != 0) {


            if ((dirtyFlags & 0x3L) != 0) {

                    if (state != null) {
                        // read state.ready
                        stateReady = state.get();
                    }


                    // read !(state.ready)
                    stateNotReady = !(stateReady);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            BindingUtils.setVisible(this.title, stateReady);
            BindingUtils.setVisible(this.loadingView, stateNotReady);
        }
    }

    public static VideoClipEmptyViewBinding inflate(View root, DataBindingComponent bindingComponent) {
        // A view whose tag names a different layout is rejected before any slot is cast.
        if (!"layout/video_clip_empty_view_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new VideoClipEmptyViewBinding(bindingComponent, root);
    }

}
