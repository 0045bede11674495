/*
 * Serializes DetectionTypes to a JSON string and back with Gson, building a new Gson instance on
 * every call.
 */
package com.amazon.comppai.videoclips.data;

import com.amazon.comppai.videoclips.model.DetectionTypes;
import com.google.gson.Gson;

public class VideoClipJsonConverter {

  public static DetectionTypes fromJson(String value) {
    return new Gson().fromJson(value, DetectionTypes.class);
  }

  public static String toJson(DetectionTypes value) {
    return new Gson().toJson(value);
  }
}
