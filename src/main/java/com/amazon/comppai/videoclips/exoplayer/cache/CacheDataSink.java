/*
 * Writes a byte stream into a Cache as a run of files, each no larger than maxFileSize and each
 * started at the stream offset it covers. open saves the DataSpec and starts the first file, write
 * fills the current file and rolls over to a new one at the cap, and close syncs and commits the
 * last file. Calls must come in that order, because dataSpec, bytesWritten and bytesWrittenToFile
 * carry the position from one call to the next.
 */
package com.amazon.comppai.videoclips.exoplayer.cache;

import com.google.android.exoplayer.upstream.DataSink;
import com.google.android.exoplayer.upstream.DataSpec;
import com.google.android.exoplayer.util.Assertions;
import com.google.android.exoplayer.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A passthrough data sink that writes data to a {@link Cache}.
 */
public final class CacheDataSink implements DataSink {

  public static class CacheDataSinkException extends IOException {

    public CacheDataSinkException(IOException cause) {
      super(cause);
    }

  }

  private final Cache cache;

  private DataSpec dataSpec;
  private final long maxFileSize;
  /**
   * Bytes written since open across all files; openNextFile adds it to the spec's start position
   * to place the next file.
   */
  private long bytesWritten;
  /**
   * Bytes in the current file only; openNextFile resets it to zero, and write compares it with
   * maxFileSize to decide when to roll over.
   */
  private long bytesWrittenToFile;

  private File file;
  private FileOutputStream outputStream;

  /**
   * @param cache Cache to store the data.
   * @param maxFileSize The maximum size of a cached file, in bytes.
   */
  public CacheDataSink(Cache cache, long maxFileSize) {
    this.cache = Assertions.checkNotNull(cache);
    this.maxFileSize = maxFileSize;
  }

  @Override
  public DataSink open(DataSpec dataSpec)
      throws CacheDataSinkException {
    this.dataSpec = dataSpec;
    // A length of -1 means the length is unknown; nothing is cached then.
    if (dataSpec.length == -1L) {
      return this;
    }

    bytesWritten = 0;
    try {
      openNextFile();
    } catch (FileNotFoundException e) {
      throw new CacheDataSinkException(e);
    }
    return this;
  }

  @Override
  public void write(byte[] buffer, int offset, int length) throws CacheDataSinkException {
    if (dataSpec.length == -1L) {
      return;
    }

    // One call can span files: with maxFileSize 100, 90 bytes already in the file and length 30,
    // the loop writes 10, rolls over, then writes 20.
    int bytesWrittenItr = 0;
    while (bytesWrittenItr < length) {
      try {
        if (bytesWrittenToFile == maxFileSize) {
          closeCurrentFile();
          openNextFile();
        }
        int bytesToWrite = (int) Math.min(length - bytesWrittenItr, maxFileSize - bytesWrittenToFile);
        outputStream.write(buffer, offset + bytesWrittenItr, bytesToWrite);
        bytesWrittenItr += bytesToWrite;
        bytesWrittenToFile += bytesToWrite;
        bytesWritten += bytesToWrite;
      } catch (IOException e) {
        throw new CacheDataSinkException(e);
      }
    }
  }

  @Override
  public void close() throws CacheDataSinkException {
    // The null check makes close a no-op when open was never called.
    if (dataSpec == null || dataSpec.length == -1L) {
      return;
    }

    try {
      closeCurrentFile();
    } catch (IOException e) {
      throw new CacheDataSinkException(e);
    }
  }

  private void openNextFile() throws FileNotFoundException {
    // With length 250 and maxFileSize 100, successive calls ask for files at offsets +0, +100 and
    // +200, sized 100, 100 and 50.
    file = cache.startFile(dataSpec.key, dataSpec.absoluteStreamPosition + bytesWritten,
        Math.min(dataSpec.length - bytesWritten, maxFileSize));
    outputStream = new FileOutputStream(file);
    bytesWrittenToFile = 0;
  }

  private void closeCurrentFile() throws IOException {
    if (outputStream == null) {
      return;
    }
    boolean success = false;
    try {
      outputStream.flush();
      // The data is synced to disk before the commit, so a committed file holds all its bytes; if
      // flush or sync throws, the finally block deletes the file instead and the exception still
      // propagates.
      outputStream.getFD().sync();
      success = true;
    } finally {
      Util.closeQuietly(outputStream);
      if (success) {
        cache.commitFile(file);
      } else {
        file.delete();
      }
      // Clearing both fields makes a repeated close a no-op through the null check above.
      outputStream = null;
      file = null;
    }
  }

}
