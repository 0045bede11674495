/*
 * Binds the video clip details layout to three plain variables: a BadgeTextFormatter, an
 * EventActionListAdapter and a VideoClipItem. Each setter stores its value, sets one dirty bit and
 * requests a rebind. None registers for change notifications, so changes inside these objects
 * appear only after a setter or invalidateAll runs again. executeBindings reads the badge text and
 * visibility, the adapter, and the item's date, detection description and clip. It writes each
 * group only when that group's bit or the invalidate bit 0x8 is set.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.widgets.LoadingView;
import com.amazon.comppai.utils.DateUtils;
import com.amazon.comppai.videoclips.model.VideoClip;
import com.amazon.comppai.videoclips.model.VideoClipItem;
import com.amazon.comppai.videoclips.ui.adapter.EventActionListAdapter;
import com.amazon.comppai.videoclips.ui.adapter.VideoClipThumbnails;
import com.amazon.comppai.videoclips.ui.badge.BadgeTextFormatter;
import com.amazon.comppai.videoclips.ui.views.VideoActionRecyclerView;
import com.amazon.comppai.videoclips.ui.views.VideoPlaybackControlsView;

import java.util.Date;

public class FragmentVideoClipDetailsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Nine views are found by id in slots 6 to 14; slots 0 to 5 come from binding tags, so
     * mapBindings gets fifteen slots.
     */
    private static final SparseIntArray sViewsWithIds;
    public final Guideline errorEndGuideline;
    public final Guideline errorStartGuideline;
    public final VideoActionRecyclerView actionsRecyclerView;
    public final FrameLayout playerViewLayout;
    public final ConstraintLayout rootLayout;
    public final LoadingView bufferProgress;
    public final VideoPlaybackControlsView controlsView;
    public final TextView clipTitle;
    public final TextView clipSubtitle;
    public final View errorOverlay;
    public final TextView clipDate;
    public final Group videoOverlayGroup;
    public final TextView retryButton;
    public final ImageView thumbnail;
    public final TextView overlayMessage;
    private BadgeTextFormatter videoClipViewModel;
    private EventActionListAdapter videoClipAdapter;
    private VideoClipItem videoClipItem;
    /**
     * Bit layout: 0x1 formatter, 0x2 adapter, 0x4 clip item, 0x8 invalidateAll.
     */
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.player_view_layout, 6);
        sViewsWithIds.put(R.id.video_clip_buffer_progress, 7);
        sViewsWithIds.put(R.id.video_clip_controls, 8);
        sViewsWithIds.put(R.id.video_clip_error_overlay, 9);
        sViewsWithIds.put(R.id.video_clip_video_overlay_message, 10);
        sViewsWithIds.put(R.id.video_clip_overlay_retry_button, 11);
        sViewsWithIds.put(R.id.video_clip_overlay, 12);
        sViewsWithIds.put(R.id.error_overlay_guideline_start, 13);
        sViewsWithIds.put(R.id.error_overlay_guideline_end, 14);
    }

    public FragmentVideoClipDetailsBinding(DataBindingComponent bindingComponent,
                                           View view) {
        // Zero observed slots: no variable here is watched for property changes.
        super(bindingComponent, view, 0);
        final Object[] bindings =
                mapBindings(bindingComponent, view, 15, sIncludes, sViewsWithIds);
        this.errorEndGuideline = (Guideline) bindings[14];
        this.errorStartGuideline = (Guideline) bindings[13];
        this.actionsRecyclerView = (VideoActionRecyclerView) bindings[5];
        this.actionsRecyclerView.setTag(null);
        this.playerViewLayout = (FrameLayout) bindings[6];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bufferProgress = (LoadingView) bindings[7];
        this.controlsView = (VideoPlaybackControlsView) bindings[8];
        this.clipTitle = (TextView) bindings[2];
        this.clipTitle.setTag(null);
        this.clipSubtitle = (TextView) bindings[4];
        this.clipSubtitle.setTag(null);
        this.errorOverlay = (View) bindings[9];
        this.clipDate = (TextView) bindings[3];
        this.clipDate.setTag(null);
        this.videoOverlayGroup = (Group) bindings[12];
        this.retryButton = (TextView) bindings[11];
        this.thumbnail = (ImageView) bindings[1];
        this.thumbnail.setTag(null);
        this.overlayMessage = (TextView) bindings[10];
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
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
        // Variable ids 15, 2 and 11 go to the three setters; any other id returns false.
        if (15 == variableId) {
            setVideoClipViewModel((BadgeTextFormatter) variable);
        } else if (2 == variableId) {
            setVideoClipAdapter((EventActionListAdapter) variable);
        } else if (11 == variableId) {
            setVideoClip((VideoClipItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVideoClipViewModel(BadgeTextFormatter videoClipViewModel) {
        // Only the reference is stored; state changed later inside the formatter is not seen until
        // this setter or invalidateAll runs again.
        this.videoClipViewModel = videoClipViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public void setVideoClipAdapter(EventActionListAdapter videoClipAdapter) {
        this.videoClipAdapter = videoClipAdapter;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setVideoClip(VideoClipItem videoClipItem) {
        this.videoClipItem = videoClipItem;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId,
                                    Object object,
                                    int fieldId) {
        // Always false, since nothing is registered for observation.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Date videoClipCreatedDate = null;
        boolean videoClipViewModelIsLoadingBadgeVisibleBoolean = false;
        String videoClipViewModelBuildBadgeText = null;
        VideoClip videoClip = null;
        String videoClipDescription = null;
        BadgeTextFormatter videoClipViewModel = this.videoClipViewModel;
        EventActionListAdapter videoClipAdapter = this.videoClipAdapter;
        VideoClipItem videoClipItem = this.videoClipItem;

        // Mask 0x9 is the formatter bit plus the invalidate bit. With no formatter, the title is
        // given null text and false for visibility.
        if (((dirtyFlags & 0x9L) != 0) && videoClipViewModel != null) {
            // read VideoClipViewModel.isLoadingBadgeVisible()
            videoClipViewModelIsLoadingBadgeVisibleBoolean = videoClipViewModel.isLoadingBadgeVisible();
            // read VideoClipViewModel.buildBadgeText()
            videoClipViewModelBuildBadgeText = videoClipViewModel.buildBadgeText();
        }
        String videoClipCreatedDateText;
        // Example: setVideoClip sets 0x4, and 0x4 & 0xc is nonzero while 0x9 and 0xa miss it. So
        // only the subtitle, date and thumbnail are rewritten.
        if ((dirtyFlags & 0xcL) != 0) {
            if (videoClipItem != null) {
                // read VideoClipItem.getCreatedDate()
                videoClipCreatedDate = videoClipItem.getCreatedDate();
                // read VideoClipItem.videoClip
                videoClip = videoClipItem.videoClip;
                // read VideoClipItem.describeDetectionTypes()
                videoClipDescription = videoClipItem.describeDetectionTypes();
            }
            // Runs even when no item is set, passing a null date to DateUtils.formatDate; the root
            // view supplies the Context.
            videoClipCreatedDateText = DateUtils.formatDate(getRoot().getContext(), videoClipCreatedDate);
        } else {
            videoClipCreatedDateText = null;
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The adapter is replaced only on its own bit or a full invalidation, so the recycler
            // view keeps its adapter when only the clip or formatter changes.
            this.actionsRecyclerView.setAdapter(videoClipAdapter);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.clipTitle, videoClipViewModelBuildBadgeText);
            BindingUtils.setVisible(this.clipTitle, videoClipViewModelIsLoadingBadgeVisibleBoolean);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.clipSubtitle, videoClipDescription);

            TextViewBindingAdapter.setText(this.clipDate, videoClipCreatedDateText);

            // The thumbnail is loaded from the clip held by the item; with no item a null clip is
            // passed.
            VideoClipThumbnails.loadThumbnailPlain(this.thumbnail, videoClip);
        }
    }

    public static FragmentVideoClipDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag is not this layout's marker and reports the tag it found.
        if (!"layout/fragment_video_clip_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentVideoClipDetailsBinding(bindingComponent, view);
    }

}
