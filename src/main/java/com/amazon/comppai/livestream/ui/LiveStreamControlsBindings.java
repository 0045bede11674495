/*
 * Two static binding hooks that take a controls view container; both bodies are empty, so calling
 * them has no effect.
 */
package com.amazon.comppai.livestream.ui;

public abstract class LiveStreamControlsBindings {

    public static void bindEnabled(LiveStreamControlsView.ViewContainer view, boolean enabled) {
    }

    public static void bind(LiveStreamControlsView.ViewContainer viewContainer) {
    }
}
