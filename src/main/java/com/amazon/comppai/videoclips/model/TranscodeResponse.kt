/*
 * Result of a transcode call; both fields default to empty strings.
 */
package com.amazon.comppai.videoclips.model

class TranscodeResponse(
    val status: String = "",
    val transcodedAssetNodeId: String = ""
)
