package com.amazon.comppai.databinding;

import android.a.d;
import android.a.o;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.amazon.comppai.videoclips.model.VideoClip;

/**
 * Holds a VideoClip but binds nothing from it. The single TextView at slot 0 is also the root.
 */
public class VideoClipSubscriptionBannerBinding extends o  {

    private static final o.b_2 includes = null;
    private static final SparseIntArray viewsWithIds = null;
    // bit set of the bindings that still have to be executed
    private long mDirtyFlags = -1L;
    // views
    private final TextView title;
    // variables
    private VideoClip clip;

    public VideoClipSubscriptionBannerBinding(d bindingComponent, View root) {
        // Passes 0: no property changes are tracked, matching the a(int, Object, int) below that
        // always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = a(bindingComponent, root, 1, includes, viewsWithIds);
        this.title = (TextView) bindings[0];
        this.title.setTag(null);
        a(root);
        k();
    }

    /**
     * Sets flag 0x2. d() clears the flags without testing any bit.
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
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }



    /**
     * Clears pending flags so e() reports false afterwards. No view is updated.
     */
    @Override
    protected void d() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Throws unless the root's tag names the video_clip_subscription_banner layout.
     */
    public static VideoClipSubscriptionBannerBinding inflate(View root, d bindingComponent) {
        if (!"layout/video_clip_subscription_banner_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new VideoClipSubscriptionBannerBinding(bindingComponent, root);
    }

}
