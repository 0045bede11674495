package com.amazon.comppai.databinding;

import android.a.h;
import android.a.o;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.comppai.ui.common.views.widgets.LoadingView;

/**
 * Swaps the title and the loading view on the state's ready flag: exactly one of the two is shown.
 */
public class VideoClipEmptyViewBinding extends o  {

    private static final o.b_2 includes = null;
    private static final SparseIntArray viewsWithIds = null;

    // bit set of the bindings that still have to be executed
    private long mDirtyFlags = -1L;
    // views
    public final RelativeLayout root;
    public final TextView title;
    public final LoadingView loadingView;
    // variables
    private h state;

    public VideoClipEmptyViewBinding(android.a.d bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Three slots: 0 is the root, 1 is the loading view, 2 is the title.
        final Object[] bindings = a(bindingComponent, root, 3, includes, viewsWithIds);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        this.loadingView = (LoadingView) bindings[1];
        this.loadingView.setTag(null);
        a(root);
        k();
    }

    /**
     * 0x2 is inside the 0x3 mask in d(), so the next pass sets both visibilities.
     */
    public void k() {
        synchronized (this) {
                    mDirtyFlags = 0x2L;
        }
        g();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean a(int variableId, Object variable)  {
        boolean variableSet = true;
        if (34 == variableId) {
            setState((h) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null state leaves ready false. d() then hides the title and shows the loading view.
     */
    public void setState(h state) {
        a(0, state);
        this.state = state;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        a(34);
        super.g();
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeState((h) object, fieldId);
        }
        return false;
    }
    /**
     * Only property id 0 marks the state dirty. Any other id returns false.
     */
    private boolean onChangeState(h State, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }




    @Override
    protected void d() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        h state = this.state;
        boolean stateNotReady = false;
        boolean stateReady = false;

        if ((dirtyFlags & 0x3L) != 0) {


            if ((dirtyFlags & 0x3L) != 0) {

                    if (state != null) {
                        // read state.ready
                        stateReady = state.b();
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

    /**
     * Throws unless the root's tag names the video_clip_empty_view layout.
     */
    public static VideoClipEmptyViewBinding inflate(View root, android.a.d bindingComponent) {
        if (!"layout/video_clip_empty_view_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new VideoClipEmptyViewBinding(bindingComponent, root);
    }

}
