/*
 * Declares the clip storage contract: single and bulk insert, update and delete, lookups and
 * search by URL or key, a LiveData view by URL, and a count, with isEmpty built on count.
 */
package com.amazon.comppai.videoclips.data;

import android.arch.lifecycle.LiveData;

import com.amazon.comppai.videoclips.model.VideoClip;

import java.util.List;

public abstract class ClipCache {

  abstract public long insert(VideoClip clip);
  public abstract void delete(VideoClip clip);
  public abstract void update(VideoClip clip);
  abstract public void insertAll(List<VideoClip> allClips);
  abstract public void deleteAll(List<VideoClip> allClips);
  abstract public void clear();
  abstract public VideoClip findByUrl(String url);
  abstract public List<VideoClip> getAll();
  abstract public LiveData<List<VideoClip>> observeByUrl(String s3Url);
  abstract public List<VideoClip> findAll(String key);

  public abstract void deleteByUrl(String url);

  public abstract Integer count();

  public boolean isEmpty() {
    // count() returns an Integer that is unboxed here, so a null count throws NullPointerException
    // rather than reading as empty.
    return count() == 0;
  }
}
