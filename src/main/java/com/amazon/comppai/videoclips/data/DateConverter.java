/*
 * Converts between Date and epoch-millisecond Long in both directions, passing null through
 * unchanged.
 */
package com.amazon.comppai.videoclips.data;

import java.util.Date;

public class DateConverter {

  public static Date toDate(Long timestamp) {
    return timestamp == null ? null : new Date(timestamp);
  }

  public static Long toTimestamp(Date date) {
    return date == null ? null : date.getTime();
  }
}
