/*
 * Binds a clip card by turning a clip item and its selected and expanded flags into a state object
 * of display strings. That state is then pushed into the card's data binding. The holder reuses
 * one state object across binds, so each bind overwrites every field. populate computes fields in
 * order because later values depend on earlier ones: the detection caption reads the stored clip,
 * and the accessibility text joins the four formatted strings.
 */
package com.amazon.comppai.videoclips.ui.adapter;

import android.content.Context;
import android.view.View;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.adapter.BaseListAdapter;
import com.amazon.comppai.utils.DateUtils;
import com.amazon.comppai.utils.ResourceUtils;
import com.amazon.comppai.videoclips.model.VideoClipItem;
import com.amazon.comppai.videoclips.ui.badge.BadgeTextFormatter;

public class VideoClipViewHolder extends BaseListAdapter.ViewHolder {

    private final VideoClipViewState state;

    public VideoClipViewHolder(View cardView) {
        super(cardView);
        this.state = new VideoClipViewState();
    }


    /**
     * Bindings are applied right away, so the card shows the new clip before the holder is reused
     * or measured.
     */
    public void bind(Context context, VideoClipItem viewModel, boolean selected, boolean expanded) {
        state.populate(context, viewModel, selected, expanded);
        // 36 is the generated binding id of the state variable
        binding.setVariable(36, state);
        binding.executePendingBindings();
    }


    public static class VideoClipViewState extends android.databinding.BaseObservable {
        public VideoClipItem videoClip;
        public boolean selected;
        public boolean expanded;
        public String detectionType;
        public String startTime;
        public String timeOfDay;
        public String durationText;
        public String contentDescription;
        public String transitionName;

        public final BadgeTextFormatter displayState = new BadgeTextFormatter();

        /**
         * The clip must be assigned before formatDetectionType runs, because that method reads
         * this.videoClip rather than its argument's owner.
         */
        void populate(Context context, VideoClipItem videoClip, boolean selected, boolean expanded) {
            this.videoClip = videoClip;
            this.displayState.setClip(videoClip.videoClip);
            this.selected = selected;
            this.expanded = expanded;
            this.detectionType = formatDetectionType(videoClip.getDetectionTypes());
            this.startTime = DateUtils.formatDate(context, videoClip.getCreatedDate());
            this.timeOfDay = DateUtils.formatTimeOfDay(videoClip.getCreatedDate());
            this.durationText = DateUtils.formatDuration(videoClip.getLengthInMs());

            // Joins the detection type, date, time of day and duration into one sentence, trimmed
            // of outer spaces.
            this.contentDescription = ResourceUtils.getFormattedString(R.string.video_clip_content_description,
                    detectionType, startTime, timeOfDay, durationText).trim();

            // The name is built from the creation date, so two clips with the same date get the
            // same transition name.
            this.transitionName = "VideoClip_".concat(videoClip.getCreatedDate().toString());
        }

        /**
         * A single type gives that type's title. Any other count gives the multi caption with the
         * count: three types give a caption with 3, and an empty array gives one with 0.
         */
        private String formatDetectionType(int[] detectionTypes) {
            if (detectionTypes.length == 1) {
                return videoClip.getDetectionTypeTitle(detectionTypes[0]);
            } else {
                return ResourceUtils.getFormattedString(R.string.video_clip_detection_type_caption_multi, detectionTypes.length);
            }
        }

    }
}
