package com.amazon.comppai.videoclips.ui.badge;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.utils.ResourceUtils;
import com.amazon.comppai.videoclips.VideoClipManager;
import com.amazon.comppai.videoclips.model.VideoClip;

/**
 * Class responsible for formatting badge text for a video clip for both prefetch and network loading.
 */
public class BadgeTextFormatter {

    DebugSettings settings;

    VideoClipManager videoClipManager;
    private VideoClip clip;

    public BadgeTextFormatter() {
        // Fields settings and videoClipManager are filled here by the injector, so they are null
        // if this runs before the app component exists.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * Must be called before any other method; every method dereferences clip without a null check.
     */
    public void setClip(VideoClip clip) {
        this.clip = clip;
    }

    /**
     * Uses information about both the clip and the settings to determine whether the prefetch badge
     * should be visible for this clip. The badge is visible if the clip has been prefetched and
     * the settings have OTA update checks enabled.
     * @return boolean indicating whether the prefetch status badge should be visible to the user
     */
    public boolean isPrefetchBadgeVisible() {
        return clip.isPreFetched() && settings.isCheckOtaUpdates();
    }

    /**
     * Uses information about both the clip and the settings to determine whether the loading time
     * badge should be visible for this clip. The badge is visible if the clip has been prefetched or
     * has a recorded loading time, and the settings have OTA update checks enabled.
     * @return boolean indicating whether the loading time badge should be visible to the user
     */
    public boolean isLoadingBadgeVisible() {
        return settings.isCheckOtaUpdates() && (clip.isPreFetched() || videoClipManager.getLoadingTimeMs(clip) > 0);
    }

    /**
     * Joins the prefetch label and the load time with one space; returns an empty string when the
     * clip is not prefetched and has no recorded load time.
     */
    public String buildBadgeText() {
        StringBuilder badgeText = new StringBuilder();
        if (clip.isPreFetched()) {
            badgeText.append(ResourceUtils.getString(R.string.video_clip_prefetch_badge));
        }
        double loadTime = videoClipManager.getLoadingTimeMs(clip);
        if (loadTime > 0) {
            if (badgeText.length() > 0) {
                badgeText.append(' ');
            }
            // Load time is in milliseconds and shown in seconds as a fraction, e.g. 2500 ms
            // becomes 2.5.
            badgeText.append(ResourceUtils.getFormattedString(R.string.video_clip_loading_time_badge, loadTime / 1000));
        }
        return badgeText.toString();
    }
}
