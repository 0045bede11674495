/*
 * Immutable wrapper carrying one video clip identifier in a public final field, set once at
 * construction.
 */
package com.amazon.comppai.videoclips.actions;

import com.amazon.comppai.videoclips.model.VideoClipIdentifier;

public class VideoClipIdentifierHolder {

	public final VideoClipIdentifier videoClipIdentifier;

	public VideoClipIdentifierHolder(VideoClipIdentifier videoClipIdentifier) {
		this.videoClipIdentifier = videoClipIdentifier;
	}
}
