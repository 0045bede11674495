package com.amazon.comppai.analytics;

import com.amazon.comppai.utils.LogUtils;

import java.util.concurrent.TimeUnit;

/**
 * Accumulating timer used for timer metrics.
 */
public class MetricTimer {

  /**
   * Accumulates time over several start/stop intervals until reset.
   */
  private final String source;
  private final String timerName;
  private final boolean businessEvent;
  private final String logTag;

  private boolean running;
  private long startNanos;
  private long accumulatedNanos;

  /**
   * Creates the timer metric, has a business event flag which if kept as true
   * ensure data transfer over business channel.
   *
   * @param source          Abstract source for metrics. Ie CategoryName or Screen Name Etc
   * @param timerName       Abstract name for timer to be casted
   * @param isBusinessEvent A flag to determine the metric program(business or consumer)
   */
  public MetricTimer(final String source, final String timerName, final boolean isBusinessEvent) {
    // The log tag defaults to the source.
    this(source, timerName, isBusinessEvent, source);
  }

  /**
   * Creates the timer metric, has a business event flag which if kept as true
   * ensure data transfer over business channel.
   *  @param source Abstract source for metrics. Ie CategoryName or Screen Name Etc
   * @param timerName Abstract name for timer to be casted
   * @param isBusinessEvent A flag to determine the metric program(business or consumer)
   * @param logTag A tag to logging purposes
   */
  public MetricTimer(final String source, final String timerName, final boolean isBusinessEvent, final String logTag) {
    this.source = source;
    this.timerName = timerName;
    this.businessEvent = isBusinessEvent;
    this.logTag = logTag;
  }

  public String getSource() {
    return source;
  }

  public String getTimerName() {
    return timerName;
  }

  public boolean getBusinessEvent() {
    return businessEvent;
  }

  /**
   * Starts the metric timer if not already started.
   */
  public synchronized void start() {
    // Calling start again while running is ignored, so the first start time is kept.
    if (!running) {
      startNanos = System.nanoTime();
      running = true;
      LogUtils.logDebug(logTag, "Started timer: " + timerName);
    }
  }

  /**
   * Stops the metric timer if not already stopped.
   */
  public synchronized void stop() {
    if (running) {
      long endNanos = System.nanoTime();
      // Adds this interval to the total, so stop and start again resumes accumulation.
      accumulatedNanos += endNanos - startNanos;
      startNanos = 0;
      running = false;
      LogUtils.logDebug(logTag, "Stopped timer: " + timerName);
    }
  }

  /**
   * Retrieves the elapsed time in milliseconds
   */
  public synchronized double getElapsedMillis() {
    long nanoTime;
    if (running) {
      // Includes the current unfinished interval without stopping the timer.
      nanoTime = System.nanoTime() - startNanos + accumulatedNanos;
    } else {
      nanoTime = accumulatedNanos;
    }
    // Whole milliseconds, truncated; for example 1,999,999 ns gives 1.0.
    return TimeUnit.NANOSECONDS.toMillis(nanoTime);
  }

  /**
   * Resets the timer and related values
   */
  public synchronized void reset() {
    // Also stops a running timer, discarding the current interval.
    accumulatedNanos = 0;
    startNanos = 0;
    running = false;
    LogUtils.logDebug(logTag, "Removed timer: " + timerName);
  }
}
