/*
 * Empty class with no fields or methods, usable only as a marker type.
 */
package com.amazon.comppai.videoclips.actions;

public class EmptyVideoClipEvent {

}
