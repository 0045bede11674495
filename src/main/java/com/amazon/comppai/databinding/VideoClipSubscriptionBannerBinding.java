package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.amazon.comppai.videoclips.model.VideoClip;

/**
 * Holds a VideoClip but binds nothing from it. The single TextView at slot 0 is also the root.
 */
public class VideoClipSubscriptionBannerBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    // bit set of the bindings that still have to be executed
    private long mDirtyFlags = -1L;
    // views
    private final TextView title;
    // variables
    private VideoClip clip;

    public VideoClipSubscriptionBannerBinding(DataBindingComponent bindingComponent, View root) {
        // Passes 0: no property changes are tracked, matching the onFieldChange(int, Object, int) below that
        // always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includes, viewsWithIds);
        this.title = (TextView) bindings[0];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets flag 0x2. executeBindings() clears the flags without testing any bit.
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
        if (36 == variableId) {
            setClip((VideoClip) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the clip. No flag is set and nothing is rescheduled, so the view stays as
     * inflated.
     */
    public void setClip(VideoClip clip) {
        this.clip = clip;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    /**
     * Clears pending flags so hasPendingBindings() reports false afterwards. No view is updated.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Throws unless the root's tag names the video_clip_subscription_banner layout.
     */
    public static VideoClipSubscriptionBannerBinding inflate(View root, DataBindingComponent bindingComponent) {
        if (!"layout/video_clip_subscription_banner_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new VideoClipSubscriptionBannerBinding(bindingComponent, root);
    }

}
