/*
 * Loads a clip's thumbnail into an image view through Glide, cropped to fill the view and cached
 * on disk in every form.
 */
package com.amazon.comppai.videoclips.ui.adapter;

import android.widget.ImageView;

import com.amazon.comppai.R;
import com.amazon.comppai.videoclips.model.VideoClip;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class VideoClipThumbnails {
    public static void loadThumbnail(ImageView imageView, VideoClip videoClip) {
        Glide
                .with(imageView.getContext())
                .load(videoClip)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.control_background)
                .centerCrop()
                .crossFade()
                .into(imageView);
    }

    /**
     * Same load as above, but with no placeholder color and no cross-fade, so the view keeps its
     * old image until the new one arrives.
     */
    public static void loadThumbnailPlain(ImageView imageView, VideoClip videoClip) {
        Glide
                .with(imageView.getContext())
                .load(videoClip)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView);
    }
}
