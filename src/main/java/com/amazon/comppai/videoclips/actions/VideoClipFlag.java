/*
 * Boolean wrapper with exactly two shared instances, TRUE and FALSE. Its private constructor
 * allows no others, so instances can be compared by reference.
 */
package com.amazon.comppai.videoclips.actions;

public class VideoClipFlag {
    public static final VideoClipFlag FALSE = new VideoClipFlag(false);
    public static final VideoClipFlag TRUE = new VideoClipFlag(true);

    public final boolean value;
    private VideoClipFlag(boolean value) {
        this.value = value;
    }
}
