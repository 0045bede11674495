/*
 * Lets a clip row's swipe look up, remove or restore rows by adapter position without knowing the
 * list's layout; MainAdapter implements it.
 */
package com.amazon.comppai.ui.main.views.adapters;

import com.amazon.comppai.videoclips.model.VideoClipItem;

/**
 * What a clip row's swipe needs from the list showing it.
 */
public interface ClipListCallbacks {

    /**
     * @return the clip at an adapter position, or null when the row is not a clip
     */
    VideoClipItem getClipAt(int adapterPosition);

    void removeClipAt(int adapterPosition);

    /**
     * Shows the list again as it is, undoing a row's swipe.
     */
    void refresh();
}
