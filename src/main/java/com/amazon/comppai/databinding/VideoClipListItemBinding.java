/*
 * Binds a VideoClipViewState to a clip row: a check box, a thumbnail, three text views and a
 * badge. setItem observes the state object and marks 0x1, a whole-object change notification marks
 * 0x1 again, and invalidateAll marks 0x2. Either bit makes executeBindings reread every field of
 * the state and its nested objects and rewrite all bound views in one pass. There is no per-view
 * mask.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.videoclips.model.VideoClip;
import com.amazon.comppai.videoclips.model.VideoClipItem;
import com.amazon.comppai.videoclips.ui.adapter.VideoClipThumbnails;
import com.amazon.comppai.videoclips.ui.adapter.VideoClipViewHolder.VideoClipViewState;
import com.amazon.comppai.videoclips.ui.badge.BadgeTextFormatter;

/**
 * Binds one video clip row. 0x1 is the clip state and 0x2 forces a full rebind. 0x4 and 0x8 are
 * set only as local bits inside executeBindings().
 */
public class VideoClipListItemBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The divider is listed with slot 7. Its tag is not cleared, and no binding in executeBindings() touches it.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.divider, 7);
    }
    // bit set of the bindings that still have to be executed
    private long mDirtyFlags = -1L;
    // views
    public final View divider;
    private final ConstraintLayout root;
    private final TextView badge;
    public final CheckBox checkBox;
    public final TextView title;
    public final TextView subtitle;
    public final TextView details;
    public final ImageView thumbnail;
    // variables
    private VideoClipViewState clip;

    public VideoClipListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Eight slots: 0 root, 1 check box, 2 thumbnail, 3 subtitle, 4 title, 5 details, 6 badge,
        // 7 divider.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includes, viewsWithIds);
        this.divider = (View) bindings[7];
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.badge = (TextView) bindings[6];
        this.badge.setTag(null);
        this.checkBox = (CheckBox) bindings[1];
        this.checkBox.setTag(null);
        this.title = (TextView) bindings[4];
        this.title.setTag(null);
        this.subtitle = (TextView) bindings[3];
        this.subtitle.setTag(null);
        this.details = (TextView) bindings[5];
        this.details.setTag(null);
        this.thumbnail = (ImageView) bindings[2];
        this.thumbnail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                    // 0x2 is covered by the 0x3 mask, so the first pass fills every view.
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
        // Id 36 maps to setItem. Other ids return false.
        if (36 == variableId) {
            setItem((VideoClipViewState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores into the field named clip. executeBindings() reads every view value from it.
     */
    public void setItem(VideoClipViewState item) {
        // Re-registers slot 0 on the new state so its change notifications reach onChangeItem.
        updateRegistration(0, item);
        this.clip = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((VideoClipViewState) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(VideoClipViewState Item, int fieldId) {
        // Only BR._all is handled. A notification for a single property id returns false and marks
        // nothing, so only whole-object notifications refresh the row.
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
            dirtyFlags = mDirtyFlags;
            // Swapping under the lock keeps bits set during this pass for the next one.
            mDirtyFlags = 0;
        }
        VideoClipViewState clip = this.clip;
        boolean badgeVisible = false;
        float subtitleAlpha = 0;
        java.lang.String clipContentDescription = null;
        boolean clipExpanded = false;
        VideoClip clipVideoClipVideoClip = null;
        java.lang.String clipDetectionType = null;
        java.lang.String clipTransitionName = null;
        BadgeTextFormatter clipDisplayState = null;
        boolean clipSelected = false;
        java.lang.String clipTimeOfDay = null;
        java.lang.String clipDurationText = null;
        VideoClipItem clipVideoClip = null;
        boolean clipWatched = false;

        if ((dirtyFlags & 0x3L) != 0) {


            if ((dirtyFlags & 0x3L) != 0) {

                    // With a null clip every value keeps its default. The text views are cleared,
                    // the badge and check box get false, and the thumbnail loader gets null.
                    if (clip != null) {
                        // read clip.displayState
                        clipDisplayState = clip.displayState;

                        // displayState can be null even when clip is not. The badge then gets
                        // false.
                        if (clipDisplayState != null) {
                            // read clip.displayState.isPrefetchBadgeVisible()
                            badgeVisible = clipDisplayState.isPrefetchBadgeVisible();
                        }
                        // read clip.contentDescription
                        clipContentDescription = clip.contentDescription;
                        // read clip.expanded
                        clipExpanded = clip.expanded;
                        // read clip.videoClip
                        clipVideoClip = clip.videoClip;
                        // read clip.detectionType
                        clipDetectionType = clip.detectionType;
                        // read clip.transitionName
                        clipTransitionName = clip.transitionName;
                        // read clip.selected
                        clipSelected = clip.selected;
                        // read clip.timeOfDay
                        clipTimeOfDay = clip.timeOfDay;
                        // read clip.durationText
                        clipDurationText = clip.durationText;
                    }

                    // A null state, or a state without a video clip, gives watched false and a
                    // null inner clip.
                    if (clipVideoClip != null) {
                        // read clip.videoClip.videoClip
                        clipVideoClipVideoClip = clipVideoClip.videoClip;
                        // read clip.videoClip.isWatched()
                        clipWatched = clipVideoClip.isWatched();
                    }

                if((dirtyFlags & 0x3L) != 0) {
                    if(clipWatched) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                    // watched clips are shown dimmed
                    if (clipWatched) {
                        // A watched clip gives the subtitle alpha 0.6; an unwatched clip, or no
                        // video clip, gives 1.0. Alpha is written on every pass, so a row bound to
                        // a watched clip is reset when a later item is unwatched.
                        subtitleAlpha = 0.6f;
                    }
                    else {
                        subtitleAlpha = 1.0f;
                    }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            if (getBuildSdkInt() >= 4) {
                this.root.setContentDescription(clipContentDescription);
                // The thumbnail's content description carries the transition name.
                this.thumbnail.setContentDescription(clipTransitionName);
            }
            BindingUtils.setVisible(this.badge, badgeVisible);
            // The check box is enabled only while the row is expanded, and its visibility follows
            // selected through BindingUtils.setVisible.
            this.checkBox.setEnabled(clipExpanded);
            BindingUtils.setVisible(this.checkBox, clipSelected);

            // The title shows the time of day, the subtitle the detection type and details the
            // duration text.
            TextViewBindingAdapter.setText(this.title, clipTimeOfDay);
            TextViewBindingAdapter.setText(this.subtitle, clipDetectionType);
            TextViewBindingAdapter.setText(this.details, clipDurationText);

            // The thumbnail is loaded from the inner videoClip, which may be null.
            VideoClipThumbnails.loadThumbnail(this.thumbnail, clipVideoClipVideoClip);

            // The alpha update is skipped when getBuildSdkInt() is below 11. It is guarded separately from the
            // content-description block at threshold 4.
            if (getBuildSdkInt() >= 11) {

                    this.subtitle.setAlpha(subtitleAlpha);
            }
        }
    }

    public static VideoClipListItemBinding inflate(View root, DataBindingComponent bindingComponent) {
        // A view whose tag names a different layout is rejected before any slot is cast.
        if (!"layout/video_clip_list_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new VideoClipListItemBinding(bindingComponent, root);
    }

}
