/*
 * Saves and shows per-camera thumbnail images, kept in a file that ServiceUtils resolves from the
 * camera id. captureThumbnail grabs the current frame of a TextureView on the AsyncTask thread
 * pool and rejects null or blank frames. It then writes the frame as JPEG over the previous file
 * and, back on the main thread, shows it and runs the callback. loadThumbnail only checks that the
 * file exists before showing it. Both hold the views through weak references so a collected view
 * is skipped, and both display through Glide with caching off, so a file rewritten at the same
 * path is read fresh.
 */
package com.amazon.comppai.livestream.thumbnail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.TextureView;
import android.widget.ImageView;

import com.amazon.comppai.utils.BitmapUtils;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.ServiceUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Loads thumbnails from file into image views
 */
public class CameraThumbnailLoader {
    private final Context context;
    private final String cameraId;
    private final String logTag;

    public CameraThumbnailLoader(final Context context, final String cameraId) {
        this.cameraId = cameraId;
        // Uses the last three characters of the id, so the id must be at least three characters
        // long or substring throws.
        this.logTag = "LiveStreamView_" + cameraId.substring(cameraId.length() - 3);
        this.context = context;
    }

    /**
     * Captures the current frame of the renderer and saves it as the camera's thumbnail.
     *
     * @param streamRenderer renderer to capture frame from
     * @param targetView     view to show the saved thumbnail in
     * @param name           label used in the log message
     * @param callback       runnable to be called after saving is attempted
     */
    @SuppressLint("StaticFieldLeak")
    public void captureThumbnail(final TextureView streamRenderer, final ImageView targetView, final String name, final Runnable callback) {
        // Weak references let the views be collected while the task runs; each get() may then
        // return null, so it is checked before use.
        final WeakReference<TextureView> rendererRef = new WeakReference<>(streamRenderer);
        final WeakReference<ImageView> viewRef = new WeakReference<>(targetView);
        final AsyncTask<Void, Void, File> saver = new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... params) {
                logMessage(name + " - Saving new thumbnail for camera ");
                Bitmap bitmap = null;
                try {
                    TextureView renderer = rendererRef.get();
                    if (renderer != null) {
                        // An exception from getBitmap ends the save with null.
                        bitmap = renderer.getBitmap();
                    }
                } catch (Exception ex) {
                    logMessage("Could not save thumbnail. Exception: " + ex.getMessage());
                    return null;
                }
                if (bitmap == null) {
                    logMessage("Could not save thumbnail. StreamRenderer returned null bitmap");
                    return null;
                }

                logMessage("Making sure new thumbnail looks good");
                // A blank frame is recycled and never written, so the existing thumbnail file is
                // left untouched.
                if (BitmapUtils.isBlank(bitmap)) {
                    logMessage("Could not save thumbnail. StreamRenderer returned useless Bitmap");
                    bitmap.recycle();
                    return null;
                }

                final File thumbnail = ServiceUtils.getThumbnailFile(context, cameraId);
                FileOutputStream out = null;
                try {
                    // false means truncate, so the new image replaces the old thumbnail instead of
                    // being appended to it.
                    out = new FileOutputStream(thumbnail, false);
                    // JPEG at quality 90 on a 0–100 scale.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    logMessage("Saved new thumbnail");
                    return thumbnail;
                } catch (FileNotFoundException e) {
                    LogUtils.logException(logTag, "Failed to save thumbnail", e);
                } finally {
                    // Also runs after the return above, so the bitmap is recycled and the stream
                    // closed on success and on failure alike; close errors are ignored.
                    bitmap.recycle();
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException ignored) {
                    }
                }

                // Reached only through the FileNotFoundException branch.
                return null;
            }

            @Override
            protected void onPostExecute(File thumbnailFile) {
                final ImageView targetView = viewRef.get();
                // The callback below runs even when nothing was saved or the view is gone, because
                // it marks that the attempt has finished.
                if (targetView != null && thumbnailFile != null) {
                    showThumbnail(thumbnailFile, targetView);
                }
                if (callback != null) {
                    logMessage("Executing callback after saving camera thumbnail");
                    callback.run();
                }
            }
        };
        // The thread pool lets captures and loads for several cameras run at the same time instead
        // of one after another.
        saver.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @SuppressLint("StaticFieldLeak")
    public void loadThumbnail(final ImageView targetView) {
        final WeakReference<ImageView> viewRef = new WeakReference<>(targetView);
        final AsyncTask<Void, Void, File> loader = new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(final Void... params) {
                final File thumbnail = ServiceUtils.getThumbnailFile(context, cameraId);
                // The existence check runs off the main thread; a missing file yields null, and
                // onPostExecute logs that there is nothing to load.
                if (!thumbnail.exists()) {
                    return null;
                }
                return thumbnail;
            }

            @Override
            protected void onPostExecute(File thumbnailFile) {
                final ImageView targetView = viewRef.get();
                if (thumbnailFile == null || targetView == null) {
                    logMessage("No thumbnail to load");
                    return;
                }
                showThumbnail(thumbnailFile, targetView);
            }
        };
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    private void showThumbnail(final File thumbnailFile, final ImageView targetView) {
        // Disk and memory caching are off because the same path holds a new image after each
        // capture, and a cached copy would show the old frame.
        Glide.with(context)
                .load(thumbnailFile)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(targetView);
        logMessage("Thumbnail loaded");
    }

    private void logMessage(final String message) {
        LogUtils.logDebug(logTag, LogUtils.scrubSuffix(cameraId) + " | " + message);
    }
}
