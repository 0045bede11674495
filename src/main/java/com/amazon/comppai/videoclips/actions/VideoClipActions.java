/*
 * Empty class with no members; it holds no state or behavior.
 */
package com.amazon.comppai.videoclips.actions;

public class VideoClipActions {

}
