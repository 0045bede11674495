/*
 * Implements ClipCache over a database DAO and keeps each clip's downloaded video file in step
 * with its row. Every write is queued on the diskIO executor and returns at once, while every read
 * calls the DAO on the caller's thread, so a read right after a write may not see it yet. Updates
 * and most removals also delete the clip's local file. removeUrls and sync group their DAO calls
 * in one transaction.
 */
package com.amazon.comppai.videoclips.data;

import android.arch.lifecycle.LiveData;

import com.amazon.comppai.storage.AppDatabase;
import com.amazon.comppai.utils.AppExecutors;
import com.amazon.comppai.videoclips.clouddrive.VideoClipDownloadService;
import com.amazon.comppai.videoclips.model.VideoClip;

import java.io.File;
import java.util.List;

public class DatabaseClipCache extends ClipCache {

  private final AppDatabase database;
  /**
   * The DAO is itself typed as a ClipCache, so each operation here delegates to the same abstract
   * method it overrides.
   */
  private final ClipCache clipDao;
  private final AppExecutors appExecutors;

  public DatabaseClipCache(AppDatabase database, AppExecutors appExecutors) {
    this.database = database;
    this.clipDao = database.videoClipDao();
    this.appExecutors = appExecutors;
  }

  // Runs asynchronously; the returned value is always 0.
  @Override
  public long insert(VideoClip clip) {
    appExecutors.diskIO().execute(
        () -> {
          if (clipDao.insert(clip) == -1) {
            clipDao.delete(clip);
          }
        }
    );
    return 0L;
  }

  @Override
  public void insertAll(List<VideoClip> clips) {
    appExecutors.diskIO().execute(
        () -> {
          clipDao.insertAll(clips);
        }
    );
  }

  public void delete(VideoClip clip) {
    // Unlike the other removals, this deletes only the row and leaves the clip's local video file
    // on disk.
    appExecutors.diskIO().execute(
        () -> clipDao.delete(clip)
    );
  }

  public void update(VideoClip clip) {
    appExecutors.diskIO().execute(
        () -> {
          clipDao.update(clip);
          // Removes any local file for the updated clip, so no content from before the update
          // stays on disk.
          deleteFile(clip);
        }
    );
  }

  @Override
  public void deleteAll(List<VideoClip> clips) {
    appExecutors.diskIO().execute(
        () -> {
          clipDao.deleteAll(clips);
          deleteFiles(clips);
        }
    );
  }

  @Override
  public void deleteByUrl(String url) {
    appExecutors.diskIO().execute(
        () -> {
          // The file goes first because deleteFileByUrl finds the clip through its row; deleting
          // the row first would make findByUrl return null and leave the file behind.
          deleteFileByUrl(url);
          clipDao.deleteByUrl(url);
        }
    );
  }

  public void removeUrls(List<String> urls) {
    appExecutors.diskIO().execute(
        () -> {
          try {
            // Row deletions for all URLs commit together or not at all, but files deleted before a
            // failure stay deleted, since the file system is outside the transaction.
            database.beginTransaction();
            for (String url : urls) {
              deleteFileByUrl(url);
              clipDao.deleteByUrl(url);
            }
            database.setTransactionSuccessful();
          } finally {
            database.endTransaction();
          }
        }
    );
  }

  @Override
  public void clear() {
    appExecutors.diskIO().execute(
        () -> {
          // The files go first, because deleteAllFiles finds them through the rows.
          deleteAllFiles();
          clipDao.clear();
        }
    );
  }

  @Override
  public VideoClip findByUrl(String url) {
    return clipDao.findByUrl(url);
  }

  @Override
  public List<VideoClip> getAll() {
    return clipDao.getAll();
  }

  @Override
  public LiveData<List<VideoClip>> observeByUrl(String url) {
    return clipDao.observeByUrl(url);
  }

  @Override
  public List<VideoClip> findAll(String key) {
    return clipDao.findAll(key);
  }

  @Override
  public Integer count() {
    return clipDao.count();
  }

  // Adds and removes clips within a single database transaction.
  public void sync(List<VideoClip> toAddOrUpdate, List<VideoClip> toRemove) {
    appExecutors.diskIO().execute(() -> {
      try {
        database.beginTransaction();
        // Null or empty lists are skipped. Inserts run before removals, so a clip that appears in
        // both lists ends the transaction deleted, along with its file.
        if (toAddOrUpdate != null && !toAddOrUpdate.isEmpty()) {
          clipDao.insertAll(toAddOrUpdate);
        }
        if (toRemove != null && !toRemove.isEmpty()) {
          clipDao.deleteAll(toRemove);
          deleteFiles(toRemove);
        }
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    });
  }

  private void deleteFile(VideoClip clip) {
    // Assume any local on-disk content is obselete
    File file = VideoClipDownloadService.getVideoFile(clip, true);
    // File.delete returns false without throwing when no file exists, so clips that were never
    // downloaded pass through.
    file.delete();
  }

  private void deleteFiles(List<VideoClip> clips) {
    for (VideoClip clip : clips) {
      deleteFile(clip);
    }
  }

  private void deleteFileByUrl(String url) {
    VideoClip clip = findByUrl(url);
    if (clip != null) {
      deleteFile(clip);
    }
  }

  private void deleteAllFiles() {
    deleteFiles(getAll());
  }
}
