/*
 * Holds one action row: title, optional subtitle, an event to post and a metrics name.
 */
package com.amazon.comppai.videoclips.ui.adapter;

import com.amazon.comppai.utils.ResourceUtils;

public class EventAction {
    public final String title;
    public final String subtitle;
    public final Object payload;
    public final String analyticsName;

    public EventAction(int titleStringId, int subtitleStringId, Object payload,
                       String analyticsName) {

        // A subtitle id of 0 means no subtitle, so the field becomes null. The title id is always
        // resolved.
        this(ResourceUtils.getString(titleStringId),
                subtitleStringId != 0 ? ResourceUtils.getString(subtitleStringId) : null,
                payload,
                analyticsName);
    }

    public EventAction(String title, String subtitle, Object payload, String analyticsName) {
        this.title = title;
        this.subtitle = subtitle;
        this.payload = payload;
        this.analyticsName = analyticsName;
    }
}
