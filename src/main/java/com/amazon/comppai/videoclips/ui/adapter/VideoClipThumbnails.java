package com.amazon.comppai.videoclips.ui.adapter;

import android.widget.ImageView;

import com.amazon.comppai.R;
import com.amazon.comppai.videoclips.model.VideoClip;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.b.b_2;

public class VideoClipThumbnails {
    /**
     * Caches all versions of the thumbnail and shows the control background color as a
     * placeholder.
     */
    public static void loadThumbnail(ImageView imageView, VideoClip videoClip) {
        g_2
                .b(imageView.getContext())
                .a(videoClip)
                .a(b_2.ALL)
                .a(R.color.control_background)
                .a()
                .c()
                .a(imageView);
    }

    /**
     * Like loadThumbnail but without the placeholder color and the extra step before loading into
     * the view.
     */
    public static void loadThumbnailPlain(ImageView imageView, VideoClip videoClip) {
        g_2
                .b(imageView.getContext())
                .a(videoClip)
                .a(b_2.ALL)
                .a()
                .a(imageView);
    }
}
