// Stand-in for ExoPlayer 2's OkHttpDataSource (not served by any registry): reads a range of an
// HTTP resource through OkHttp and tells the listener about the transfer.
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

final class OkHttpDataSource implements HttpDataSource {
    private final Call.Factory callFactory;
    private final String userAgent;
    private final TransferListener<? super DataSource> listener;
    private Response response;
    private InputStream stream;

    OkHttpDataSource(Call.Factory callFactory, String userAgent, TransferListener<? super DataSource> listener) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        Request.Builder request = new Request.Builder().url(dataSpec.uri.toString()).header("User-Agent", userAgent);
        if (dataSpec.position != 0 || dataSpec.length != -1) {
            String end = dataSpec.length == -1 ? "" : String.valueOf(dataSpec.position + dataSpec.length - 1);
            request.header("Range", "bytes=" + dataSpec.position + "-" + end);
        }
        response = callFactory.newCall(request.build()).execute();
        if (!response.isSuccessful()) {
            int code = response.code();
            response.close();
            response = null;
            throw new HttpDataSource.InvalidResponseCodeException(code, dataSpec);
        }
        stream = response.body().byteStream();
        if (listener != null) {
            listener.onTransferStart(this, dataSpec);
        }
        // A 200 answer to a Range request is read from byte 0 here; ExoPlayer 2 skips the first
        // position bytes.
        long length = response.body().contentLength();
        return dataSpec.length != -1 ? dataSpec.length : length;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // May read past dataSpec.length if the server sends more; ExoPlayer 2 stops at the
        // requested length.
        int read = stream.read(buffer, offset, length);
        if (read > 0 && listener != null) {
            listener.onBytesTransferred(this, read);
        }
        return read;
    }

    @Override
    public void close() {
        if (response != null) {
            response.close();
            response = null;
            stream = null;
            if (listener != null) {
                listener.onTransferEnd(this);
            }
        }
    }
}
