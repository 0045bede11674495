/*
 * Declares a callback that receives the int type of a changed detection.
 */
package com.amazon.comppai.model.detection;

public interface Listener {
    void onChanged(int detectionType);
}
