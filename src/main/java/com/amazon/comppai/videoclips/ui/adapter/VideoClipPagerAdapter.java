package com.amazon.comppai.videoclips.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.amazon.comppai.ui.common.views.adapter.MutableFragmentPagerAdapter;
import com.amazon.comppai.utils.DateUtils;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.videoclips.model.VideoClipItem;
import com.amazon.comppai.videoclips.ui.playback.VideoPlaybackFragment;

import java.util.Collections;
import java.util.List;

/**
 * Pages one playback fragment per clip, identified by the clip's id rather than by position.
 */
public class VideoClipPagerAdapter extends MutableFragmentPagerAdapter {

    private List<VideoClipItem> videoClips = Collections.emptyList();

    private final Context context;

    public VideoClipPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    /**
     * Sets the video clips to display in this adapter.  The count returned will match the size of
     * the provided list.
     *
     * @param items candidate videos to display
     */

    public void setVideoClips(List<VideoClipItem> items) {
        // The list is kept by reference, so removeVideoClip changes the caller's list, and fails
        // if that list cannot be changed.
        this.videoClips = items;
        // notifies the pager of the change
        notifyDataSetChanged();
    }

    @Override
    protected Fragment createFragment(int position) {
        return VideoPlaybackFragment.newInstance(videoClips.get(position));
    }


    @Override
    public String getItemId(int position) {
        return videoClips.get(position).getId();
    }

    @Override
    public int getPositionForId(String id) {
        for (int i = 0; i < videoClips.size(); i++) {
            if (videoClips.get(i).getId().equals(id)) {
                return i;
            }
        }

        // no position for this id
        return -2;
    }

    @Override
    public int getCount() {
        return videoClips.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        VideoClipItem clip = videoClips.get(position);
        return DateUtils.formatRelativeDate(context, clip.getCreatedDate());
    }

    /**
     * Returns the video clip at the given position.
     *
     * @return the video clip at the position
     */
    public VideoClipItem getVideoClip(int position) {
        // An empty file name is only logged; the clip is still returned.
        if (videoClips.get(position) != null && TextUtils.isEmpty(videoClips.get(position).getFileName())) {
            LogUtils.logError("VideoClipViewPagerAdapter", "videoClip created with empty file name");
        }
        return videoClips.get(position);
    }

    public void removeVideoClip(int position) {
        // The pager is not notified here; callers must do that themselves.
        videoClips.remove(position);
    }
}
