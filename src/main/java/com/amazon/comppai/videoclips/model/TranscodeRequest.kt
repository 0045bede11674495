/*
 * Carries the node id that transcodeClip posts as its request body.
 */
package com.amazon.comppai.videoclips.model

class TranscodeRequest(private var nodeId: String)
