package com.amazon.comppai.videoclips;

import com.bumptech.glide.Glide;

/**
 * Wraps one clearMemory() call on a Glide instance so it can be posted to an executor.
 */
final class GlideRunnable implements Runnable {

  private final Glide requestManager;

  private GlideRunnable(Glide manager) {
    requestManager = manager;
  }

  static Runnable of(Glide manager) {
    return new GlideRunnable(manager);
  }

  @Override
  public void run() {
    requestManager.clearMemory();
  }
}
