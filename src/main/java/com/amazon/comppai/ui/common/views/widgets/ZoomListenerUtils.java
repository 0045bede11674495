/*
 * Logs which listener saw a zoom change, then posts the change on the app-wide event bus as a
 * ToggleState, the same event ZoomableTextureView posts itself when no ZoomListener is set.
 */
package com.amazon.comppai.ui.common.views.widgets;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.events.ToggleState;
import com.amazon.comppai.utils.LogUtils;

/**
 * Shared handling of a {@link ZoomableTextureView} zoom change: the screens that follow zoom
 * (hiding their bars and locking paging) get a {@link ToggleState}.
 */
public final class ZoomListenerUtils {

    private ZoomListenerUtils() {
    }

    public static void notifyZoomState(ZoomableTextureView.ZoomListener source, boolean zoomed) {
        LogUtils.logDebug("ZoomListenerUtils", source.getClass().getSimpleName() + " zoomed: " + zoomed);
        ComppaiApplication.getInstance().getAppComponent().getEventBus().post(ToggleState.of(zoomed));
    }
}
