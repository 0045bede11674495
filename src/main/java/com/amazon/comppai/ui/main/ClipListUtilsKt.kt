package com.amazon.comppai.ui.main

import com.amazon.comppai.videoclips.model.VideoClipItem

/**
 * Returns the indices of the clips in this list that are not contained in [newClips],
 * or all indices if [newClips] is empty.
 */
fun List<VideoClipItem>.diffClipIds(newClips: List<VideoClipItem>): List<Int> =
    when {
        // An empty list is treated as a full reset, so every index is returned rather than no
        // index.
        newClips.isEmpty() -> indices.toList()
        else -> {
            // Membership relies on VideoClipItem equality and hash codes, which keeps each lookup
            // constant time.
            val set = newClips.toHashSet()
            withIndex().filter { (_, clip) -> clip !in set }.map { it.index }
        }
    }
