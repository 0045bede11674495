/*
 * Lets Glide load a VideoClip as an image stream by downloading the clip's thumbnail over HTTP.
 * Glide calls the module's two hooks, the registered factory builds a loader, and the loader makes
 * a new fetcher for each request. The fetcher asks the cloud drive client for a URL and runs a
 * blocking OkHttp call. It keeps the Call so the load can be cancelled and the body so it can be
 * closed. A 404 removes the clip's local record, other failures are logged unless they look
 * transient, and every failure is rethrown to Glide.
 */
package com.amazon.comppai.videoclips.clouddrive;

import android.content.Context;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.utils.EndpointFilter;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.NetworkUtils;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;
import com.amazon.comppai.videoclips.model.VideoClip;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.module.GlideModule;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InterruptedIOException;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CloudDriveGlideModule implements GlideModule {
    /**
     * Decides which download errors are left out of the log. Because && binds tighter than ||, the
     * message checks run only when the message is non-null, so an exception with no message
     * matches only by its type.
     */
    private static final EndpointFilter<Throwable> transientErrorPredicate = new EndpointFilter<Throwable>() {
        @Override
        public boolean matches(final Throwable e) {
            return e instanceof InterruptedException ||
                    e instanceof InterruptedIOException || e.getMessage() != null && (
                    e.getMessage().startsWith("Failed to read response code from the connection")
                            || e.getMessage().contains("InterruptedException")
                            || e.getMessage().contains("Canceled"));


        }
    };

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Asks Glide to decode thumbnails as full 32-bit ARGB rather than a smaller pixel format.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide registry) {
        // Maps the VideoClip model to InputStream data, so Glide requests made with a VideoClip go
        // through the loader below.
        registry.register(VideoClip.class, InputStream.class, new VideoClipModelLoaderFactory.VideoClipModelLoaderFactoryImpl());
    }

    public static class VideoClipModelLoaderFactory implements StreamModelLoader<VideoClip> {
        @Override
        public DataFetcher<InputStream> getResourceFetcher(VideoClip model, int width, int height) {
            // Width and height are ignored; the same thumbnail is fetched whatever size is asked
            // for.
            return new VideoClipThumbnailFetcher(model);
        }

        private static class VideoClipModelLoaderFactoryImpl implements ModelLoaderFactory<VideoClip, InputStream> {
            @Override
            public ModelLoader<VideoClip, InputStream>
            build(Context context, GenericLoaderFactory factories) {
                return new VideoClipModelLoaderFactory();
            }

            @Override
            public void teardown() {
            }
        }

        public static class VideoClipThumbnailFetcher implements DataFetcher<InputStream> {

            private static final String TAG = "VideoClipThumbnailFetcher";

            @Inject
            PieCloudDriveClient client;
            @Inject
            OkHttpClient httpClient;
            @Inject
            DatabaseClipCache dao;

            private final VideoClip clip;
            private Call call;
            private ResponseBody response;

            @Override
            public InputStream loadData(Priority priority) throws Exception {
                return fetchStream(priority);
            }

            public VideoClipThumbnailFetcher(VideoClip clip) {
                this.clip = clip;
                // Fills the three @Inject fields from the app component; they stay null until this
                // call returns.
                ComppaiApplication.getInstance().getAppComponent().inject(this);
            }

            public InputStream fetchStream(Priority priority) throws Exception {

                try {
                    String url = client.getThumbnailUrl(clip);
                    Request request = new Request.Builder().get().url(url).build();
                    // The Call is kept so cancel can abort it; execute blocks this thread until
                    // the response arrives.
                    call = httpClient.newCall(request);
                    Response response = call.execute();

                    if (response.isSuccessful()) {
                        // The body is stored open so cleanup can close it after Glide has read the
                        // stream.
                        this.response = response.body();
                        return this.response.byteStream();
                    } else if (response.code() == 404) {
                        // A 404 becomes a FileNotFoundException so that the first catch handles
                        // it.
                        throw new FileNotFoundException();
                    } else {
                        // Any other failing code ends in the generic catch below.
                        throw new PieCloudDriveClient.PieCloudDriveException("thumbnail download failed. response code:" + response.code());
                    }


                } catch (FileNotFoundException e) {
                    LogUtils.logError(TAG, "Failed to download thumbnail for a video clip " +
                            "because it was probably deleted, removing local clip");
                    // Removes the local record keyed by the clip's remote id, then rethrows so
                    // Glide still sees the failure.
                    dao.deleteByUrl(clip.getRemoteId());
                    throw e;
                }
                catch (Exception e) {
                    //don't log transient errors
                    if (!NetworkUtils.matchesError(e, transientErrorPredicate)) {
                        LogUtils.logException(TAG, "Failed to download thumbnail for a video clip", e);
                    }
                    throw e;
                }
            }

            @Override
            public void cleanup() {
                if (response != null) {
                    try {
                        // Errors while closing are dropped so cleanup never throws.
                        response.close();
                    }
                    catch (Exception ignored) {}
                }
            }

            @Override
            public String getId() {
                // Glide uses this id in its cache key, so all fetches for one remote clip share
                // cached thumbnails.
                return clip.getRemoteId();
            }

            @Override
            public void cancel() {
                // call is null until fetchStream has built it, so a cancel before loading starts
                // does nothing.
                if (call != null) {
                    call.cancel();
                }
            }
        }
    }
}
