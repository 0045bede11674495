package com.amazon.comppai.facerecognition.networking;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.facerecognition.model.FamiliarFace;
import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.load.a.c;
import com.bumptech.glide.load.c.b.d;
import com.bumptech.glide.load.c.l;
import com.bumptech.glide.load.c.m;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ab;
import okhttp3.ac;
import okhttp3.e;
import okhttp3.w;
import okhttp3.z;

/**
 * Registers the familiar face thumbnail loader with Glide.
 */
public class FamiliarFaceThumbnailGlideModule implements com.bumptech.glide.e.a_2 {
    @Override
    public void a(final Context context, final h_2 builder) {
        // Decoding prefers ARGB_8888, with full colour and alpha at the cost of more memory per
        // pixel.
        builder.a(com.bumptech.glide.load.a_2.PREFER_ARGB_8888);
    }

    @Override
    public void a(final Context context, final g_2 registry) {
        // Any FamiliarFace model handed to Glide is loaded as an InputStream through this factory.
        registry.a(FamiliarFace.class, InputStream.class, new ThumbnailLoaderFactory.ThumbnailModelLoaderFactory());
    }

    public static class ThumbnailLoaderFactory implements d<FamiliarFace> {
        public ThumbnailLoaderFactory() {
        }

        @Override
        public c<InputStream> a(final FamiliarFace model, final int width, final int height) {
            // Every request gets its own fetcher. Width and height are ignored, so the full
            // thumbnail is always downloaded.
            return new ThumbnailFetcher(model);
        }

        /**
         * client is set by injection in the constructor. call and responseBody are kept so cancel
         * and cleanup can reach the request in flight.
         */
        public static class ThumbnailFetcher implements c {
            w client;

            private final FamiliarFace face;

            private e call;

            private ac responseBody;

            public ThumbnailFetcher(final FamiliarFace face) {
                this.face = face;
                // Must run before loadThumbnail, which uses client.
                ComppaiApplication.getInstance().getAppComponent().inject(this);
            }

            @Override
            public Object b(i_2 priority) throws Exception {
                return loadThumbnail(priority);
            }

            /**
             * Download the familiar face thumbnail from the face's URL.
             * @return stream containing thumbnail
             */
            public InputStream loadThumbnail(i_2 priority) throws Exception {
                try {
                    // A null or empty URL fails before any network request is made.
                    if (TextUtils.isEmpty(face.getUrl())) {
                        throw new Exception("Fetched familiar face thumbnail url is null or empty.");
                    }

                    final ab response = fetchResponse(face);
                    if (response.c()) {
                        // The body is stored so cleanup can close it later. The returned stream
                        // reads from that body.
                        responseBody = response.g();
                        return responseBody.c();
                    } else {
                        // Only 404 gets its own message. Every other unsuccessful code uses the
                        // generic one.
                        if (response.b() == 404) {
                            throw new Exception("Familiar face thumbnail download and url fetch failed." +
                                    " Response code: " + response.b());
                        } else {
                            throw new Exception("Familiar face thumbnail download failed. Response code: " + response.b());
                        }
                    }
                } catch (Exception e) {
                    throw e;
                }
            }

            private ab fetchResponse(final FamiliarFace face) throws IOException {
                final z request = new z.a_2()
                        .a()
                        .a(face.getUrl())
                        .b();

                // Stored before the request runs so c() can cancel it while it is waiting.
                call = client.a(request);
                return call.a();
            }

            @Override
            public void a() {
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
            public String b() {
                // the face id identifies the fetched data
                return face.getId();
            }

            @Override
            public void c() {
                // call is null if cancel arrives before fetchResponse has run. In that case
                // nothing is cancelled.
                if (call != null) {
                    call.b();
                }
            }
        }

        /**
         * Hands out a new loader on every call and holds nothing, so its teardown does nothing.
         */
        private static class ThumbnailModelLoaderFactory implements m<FamiliarFace, InputStream> {
            public ThumbnailModelLoaderFactory() {
            }

            @Override
            public l<FamiliarFace, InputStream> a(final Context context, final com.bumptech.glide.load.c.c factory) {
                return new ThumbnailLoaderFactory();
            }

            @Override
            public void a() {
            }
        }
    }
}
