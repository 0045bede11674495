/*
 * Wires the fragment's layout views into its fields and later clears them. bind looks up each
 * required view by resource id inside source through the Finder, casts it to the field's type and
 * assigns it to the target. The error overlay also gets a click listener that calls back into the
 * fragment. unbind nulls the same nine fields, so the fragment keeps no references to views from a
 * layout that is gone.
 */
package com.amazon.comppai.videoclips.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amazon.comppai.R;

/**
 * T may be the fragment or any subclass; the fields and onVideoErrorOverlayClick are written
 * directly, so they must stay visible to this package rather than private.
 */
public class VideoClipDetailsFragment$$ViewBinder<T extends VideoClipDetailsFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target,
            final Object source) {
        View view;
        // findRequiredView fails when the id is missing from source, and the quoted text names the
        // field in that failure. castView uses the same text when the found view does not match
        // the field's type.
        view = finder.findRequiredView(source, R.id.video_clip_controls,
                "field 'videoPlaybackControlsView'");
        target.videoPlaybackControlsView = finder.castView(view, R.id.video_clip_controls,
                "field 'videoPlaybackControlsView'");
        // The overlay field is a plain View, so no cast is needed. The listener captures the final
        // target, and DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
        view = finder.findRequiredView(source, R.id.video_clip_error_overlay,
                "field 'videoErrorOverlay' and method 'onVideoErrorOverlayClick'");
        target.videoErrorOverlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view) {
                target.onVideoErrorOverlayClick();
            }
        });
        view = finder.findRequiredView(source, R.id.video_clip_video_overlay_message,
                "field 'videoOverlayMessage'");
        target.videoOverlayMessage = finder.castView(view, R.id.video_clip_video_overlay_message,
                "field 'videoOverlayMessage'");
        view = finder.findRequiredView(source, R.id.video_clip_buffer_progress,
                "field 'loadingProgressBar'");
        target.loadingProgressBar = finder.castView(view, R.id.video_clip_buffer_progress,
                "field 'loadingProgressBar'");
        view = finder.findRequiredView(source, R.id.video_clip_landscape_toolbar,
                "field 'videoClipLandscapeToolbar'");
        target.videoClipLandscapeToolbar = finder.castView(view, R.id.video_clip_landscape_toolbar,
                "field 'videoClipLandscapeToolbar'");
        view = finder.findRequiredView(source, R.id.video_clip_thumbnail, "field 'videoClipThumbnail'");
        target.videoClipThumbnail = finder.castView(view, R.id.video_clip_thumbnail, "field 'videoClipThumbnail'");
        view = finder.findRequiredView(source, R.id.video_clip_detection_type,
                "field 'videoClipDetectionType'");
        target.videoClipDetectionType = finder.castView(view, R.id.video_clip_detection_type,
                "field 'videoClipDetectionType'");
        view = finder.findRequiredView(source, R.id.player_view_layout, "field 'playerViewLayout'");
        target.playerViewLayout = finder.castView(view, R.id.player_view_layout, "field 'playerViewLayout'");
        view = finder.findRequiredView(source, R.id.video_clip_detection_type_layout,
                "field 'videoClipDetectionTypeLayout'");
        target.videoClipDetectionTypeLayout = finder.castView(view, R.id.video_clip_detection_type_layout,
                "field 'videoClipDetectionTypeLayout'");
    }

    @Override
    public void unbind(final T target) {
        // Mirrors bind field for field. A field added to bind must also be cleared here, or the
        // fragment would keep a view from a destroyed layout.
        target.videoPlaybackControlsView = null;
        target.videoErrorOverlay = null;
        target.videoOverlayMessage = null;
        target.loadingProgressBar = null;
        target.videoClipLandscapeToolbar = null;
        target.videoClipThumbnail = null;
        target.videoClipDetectionType = null;
        target.playerViewLayout = null;
        target.videoClipDetectionTypeLayout = null;
    }
}
