package com.amazon.comppai.videoclips.actions;

/**
 * Posted when the share button of a clip is clicked. Holds no members and is used only as a type.
 */
public class VideoClipConstants {

}
