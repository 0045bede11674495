/*
 * Maps each camera id to a JPEG in a thumbnails folder under the app's files, loads it into views
 * through Glide with caching turned off, and deletes the folder's contents on demand.
 * getThumbnailFile is the one place the path is built, so loading and cleanup agree on it.
 */
package com.amazon.comppai.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * The cameras' thumbnails: the last good live view frame of each camera, kept as one JPEG file a
 * camera in the app's files, shown before the stream starts and removed on sign out.
 */
public final class ServiceUtils {

    private static final String THUMBNAIL_FOLDER = "thumbnails";

    private ServiceUtils() {
    }

    /**
     * @return the thumbnail file of the camera, which may not exist yet.
     */
    public static File getThumbnailFile(Context context, String cameraId) {
        File folder = new File(context.getFilesDir(), THUMBNAIL_FOLDER);
        if (!folder.exists()) {
            // The folder is created as a side effect, so a caller can write the returned file
            // straight away.
            folder.mkdirs();
        }
        return new File(folder, cameraId + ".jpg");
    }

    /**
     * Shows the camera's thumbnail in the view; the file is read again each time, since a newer
     * frame replaces it under the same name.
     *
     * @return false when the camera has no thumbnail yet.
     */
    public static boolean loadThumbnail(Context context, String cameraId, ImageView targetView) {
        File thumbnail = getThumbnailFile(context, cameraId);
        if (!thumbnail.exists()) {
            return false;
        }
        // With both caches off, Glide decodes the file again on every call, so a frame replaced
        // under the same name is not served from a cache.
        Glide.with(context)
                .load(thumbnail)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(targetView);
        return true;
    }

    /**
     * Deletes every camera's thumbnail, so no frame of the signed out account is left.
     */
    public static void cleanUp(Context context) {
        File[] thumbnails = new File(context.getFilesDir(), THUMBNAIL_FOLDER).listFiles();
        // listFiles returns null when the folder does not exist, which is the case before any
        // thumbnail file was requested.
        if (thumbnails != null) {
            for (File thumbnail : thumbnails) {
                thumbnail.delete();
            }
        }
    }
}
