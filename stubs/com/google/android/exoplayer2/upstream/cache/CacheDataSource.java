// Stand-in for ExoPlayer 2's CacheDataSource (not served by any registry): reads a whole media
// file from the cache when it holds it, else from upstream, keeping a copy when the whole file is
// read from its start; past the cache's size the least recently used files are removed.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public final class CacheDataSource implements DataSource {
    private final Cache cache;
    private final DataSource upstream;

    private RandomAccessFile cached;
    private long remaining;
    private boolean fromUpstream;
    private File partial;
    private File complete;
    private OutputStream copy;
    private long expected;
    private long copied;

    public CacheDataSource(Cache cache, DataSource upstream) {
        this.cache = cache;
        this.upstream = upstream;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        String key = dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString();
        complete = new File(cache.getCacheDir(), "media-" + Integer.toHexString(key.hashCode()) + ".cache");
        if (complete.isFile()) {
            complete.setLastModified(System.currentTimeMillis());
            cached = new RandomAccessFile(complete, "r");
            cached.seek(dataSpec.position);
            long available = complete.length() - dataSpec.position;
            remaining = dataSpec.length == -1 ? available : Math.min(dataSpec.length, available);
            return remaining;
        }
        fromUpstream = true;
        expected = upstream.open(dataSpec);
        // Only a read of the whole file from its start is copied; ExoPlayer 2 caches any range it
        // reads.
        if (dataSpec.position == 0 && dataSpec.length == -1) {
            cache.getCacheDir().mkdirs();
            partial = new File(complete.getPath() + ".part");
            copy = new FileOutputStream(partial);
            copied = 0;
        }
        return expected;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (!fromUpstream) {
            if (remaining == 0) {
                return -1;
            }
            int read = cached.read(buffer, offset, (int) Math.min(length, remaining));
            if (read > 0) {
                remaining -= read;
            }
            return read;
        }
        int read = upstream.read(buffer, offset, length);
        if (copy != null) {
            if (read == -1) {
                expected = copied;
            } else {
                copy.write(buffer, offset, read);
                copied += read;
            }
        }
        return read;
    }

    @Override
    public void close() throws IOException {
        try {
            if (cached != null) {
                cached.close();
            }
            if (fromUpstream) {
                upstream.close();
            }
        } finally {
            cached = null;
            fromUpstream = false;
            if (copy != null) {
                copy.close();
                copy = null;
                // A read stopped before the end of input leaves nothing cached, whereas ExoPlayer
                // 2 keeps the spans already written.
                if (copied == expected && partial.renameTo(complete)) {
                    evict();
                } else {
                    partial.delete();
                }
            }
        }
    }

    private void evict() {
        File[] files = cache.getCacheDir().listFiles((dir, name) -> name.startsWith("media-") && name.endsWith(".cache"));
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        java.util.Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (int index = 0; total > cache.getMaxBytes() && index < files.length; index++) {
            total -= files[index].length();
            files[index].delete();
        }
    }
}
