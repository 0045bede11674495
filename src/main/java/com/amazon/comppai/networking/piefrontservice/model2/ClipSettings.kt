package com.amazon.comppai.networking.piefrontservice.model2

/** Settings for Media Clip generation */
class ClipSettings(
    val audioAnomalyClipEnabled: Boolean,
    val babyCryClipEnabled: Boolean,
    val dogBarkClipEnabled: Boolean,
    val glassBreakClipEnabled: Boolean,
    val humanDetectionClipEnabled: Boolean,
    val motionDetectionClipEnabled: Boolean,
    val petDetectionClipEnabled: Boolean,
    val smokeAlarmClipEnabled: Boolean
)
