/*
 * Lets Glide load a FamiliarFace directly as an InputStream by downloading its URL with OkHttp.
 * registerComponents maps FamiliarFace to InputStream through ThumbnailModelLoaderFactory, whose
 * build returns a ThumbnailLoaderFactory, and that loader creates one ThumbnailFetcher per load.
 * The fetcher gets its OkHttpClient injected in its constructor and runs the request synchronously
 * in loadData. It keeps the Call so cancel can abort a request that is waiting, and keeps a
 * successful response body so cleanup can close it after Glide has read the stream. getId gives
 * Glide the face id to identify the fetched data.
 */
package com.amazon.comppai.facerecognition.networking;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.facerecognition.model.FamiliarFace;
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

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

/**
 * Registers the familiar face thumbnail loader with Glide.
 */
public class FamiliarFaceThumbnailGlideModule implements GlideModule {
    @Override
    public void applyOptions(final Context context, final GlideBuilder builder) {
        // Glide is asked to prefer 32-bit ARGB bitmaps for every load, which costs more memory per
        // image.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(final Context context, final Glide registry) {
        // Any Glide load whose model is a FamiliarFace is routed to this loader and yields a raw
        // InputStream.
        registry.register(FamiliarFace.class, InputStream.class, new ThumbnailLoaderFactory.ThumbnailModelLoaderFactory());
    }

    /**
     * Model loader for FamiliarFace; width and height are ignored, so every requested size fetches
     * the same full thumbnail.
     */
    public static class ThumbnailLoaderFactory implements StreamModelLoader<FamiliarFace> {
        public ThumbnailLoaderFactory() {
        }

        @Override
        public DataFetcher<InputStream> getResourceFetcher(final FamiliarFace model, final int width, final int height) {
            return new ThumbnailFetcher(model);
        }

        public static class ThumbnailFetcher implements DataFetcher<InputStream> {
            /**
             * Package-private so ThumbnailFetcherMembersInjector can assign it; it is null until
             * the constructor's inject call has run.
             */
            OkHttpClient client;

            private final FamiliarFace face;

            /**
             * Null until fetchResponse runs, so a cancel that arrives earlier does nothing.
             */
            private Call call;

            /**
             * Set only on a successful response, because that body backs the stream returned to
             * Glide.
             */
            private ResponseBody responseBody;

            public ThumbnailFetcher(final FamiliarFace face) {
                this.face = face;
                // Injection runs in the constructor so client is set before Glide can call
                // loadData.
                ComppaiApplication.getInstance().getAppComponent().inject(this);
            }

            @Override
            public InputStream loadData(Priority priority) throws Exception {
                return loadThumbnail(priority);
            }

            /**
             * Download the familiar face thumbnail from the face's URL.
             * @return stream containing thumbnail
             */
            public InputStream loadThumbnail(Priority priority) throws Exception {
                try {
                    // TextUtils.isEmpty treats both null and "" as missing, so no request is built
                    // without a URL.
                    if (TextUtils.isEmpty(face.getUrl())) {
                        throw new Exception("Fetched familiar face thumbnail url is null or empty.");
                    }

                    final Response response = fetchResponse(face);
                    if (response.isSuccessful()) {
                        // The body must stay open because the returned stream reads from it;
                        // cleanup closes it once Glide is done.
                        responseBody = response.body();
                        return responseBody.byteStream();
                    } else {
                        // Failed responses are closed here, since no stream is handed back and
                        // cleanup only closes responseBody.
                        response.body().close();
                        // A 404 gets its own message; both branches throw, so Glide reports the
                        // load as failed.
                        if (response.code() == 404) {
                            throw new Exception("Familiar face thumbnail download and url fetch failed." +
                                    " Response code: " + response.code());
                        } else {
                            throw new Exception("Familiar face thumbnail download failed. Response code: " + response.code());
                        }
                    }
                } catch (Exception e) {
                    throw e;
                }
            }

            private Response fetchResponse(final FamiliarFace face) throws IOException {
                final Request request = new Request.Builder()
                        .get()
                        .url(face.getUrl())
                        .build();

                // Stored before the request runs so cancel() can cancel it while it is waiting.
                call = client.newCall(request);
                // execute blocks until the response arrives; if cancel is called during the wait,
                // OkHttp makes it throw an IOException.
                return call.execute();
            }

            @Override
            public void cleanup() {
                // close the response body so its connection is released
                if (responseBody != null) {
                    try {
                        responseBody.close();
                    } catch (Exception e) {
                        // swallow exception
                    }
                }
            }

            @Override
            public String getId() {
                // the face id identifies the fetched data
                return face.getId();
            }

            @Override
            public void cancel() {
                // Guards the case where Glide cancels before any request was created.
                if (call != null) {
                    call.cancel();
                }
            }
        }

        /**
         * Glide calls build to obtain the loader; each call returns a new loader that holds no
         * state.
         */
        private static class ThumbnailModelLoaderFactory implements ModelLoaderFactory<FamiliarFace, InputStream> {
            public ThumbnailModelLoaderFactory() {
            }

            @Override
            public ModelLoader<FamiliarFace, InputStream> build(final Context context, final GenericLoaderFactory factory) {
                return new ThumbnailLoaderFactory();
            }

            /**
             * Nothing to release, since this factory holds no state.
             */
            @Override
            public void teardown() {
            }
        }
    }
}
