package com.amazon.comppai.ui.common.views.adapter;

/**
 * This defines methods to have swipe/drag action on a list of items.
 */
public interface SwipeableItems {

    /**
     * Called when item is dismissed.
     *
     * @param position position of item to be dismissed
     * @param direction Swipe primary direction
     */
    void dismissItem(int position, int direction);

    /**
     * @return true if Drag & Drop long press is enabled, false otherwise
     */
    boolean isLongPressDragEnabled();

    /**
     * @return the flags that specify which direction the user is allowed to swipe.
     */
    int getSwipeFlags();
}
