/*
 * Sets up the shared WebRTC peer connection factory. It first runs process-wide WebRTC
 * initialization with H.264 field trials and hardware video acceleration enabled and the internal
 * tracer off. It may then raise the H.264 pending-frame limit, and finally constructs the factory.
 * The object's init block runs once, before the first call, and turns off WebRTC debug logging.
 */
package com.amazon.livestream.sdp.peer

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Build
import com.amazon.livestream.client.ClientConfig
import org.webrtc.Logging
import org.webrtc.MediaCodecVideoDecoder
import org.webrtc.PeerConnectionFactory

internal object PeerConnectionFactoryProvider {

    init {
        // Turn off WebRTC debug output logging
        Logging.enableLogToDebugOutput(Logging.Severity.LS_NONE)
    }

    fun createPeerConnectionFactory(config: ClientConfig): PeerConnectionFactory {
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(config.applicationContext)
                // Enable the H.264 codec field trials.
                .setFieldTrials("WebRTC-IntelH264/Enabled/WebRTC-MTKH264/Enabled/WebRTC-MSH264/Enabled/WebRTC-AMLOGICH264/Enabled/WebRTC-BRCMH264/Enabled/WebRTC-MTKH264-LowLatency/Enabled/WebRTC-GoogleH264/Enabled/")
                .setEnableVideoHwAcceleration(true)
                .setEnableInternalTracer(false)
                .createInitializationOptions()
        )

        // Increase the pending frames for H.264 hardware codecs
        if (hasH264HardwareCodec()) {
            // The limit is set through a static decoder method. The event records, in the
            // configured metrics, that this device took the branch.
            MediaCodecVideoDecoder.setMaxPendingFramesForH264(10)
            config.metricsReporter.recordEvent("SetMaxPendingFramesHigher")
        }

        // Passing null sets no factory options.
        return PeerConnectionFactory(null)
    }

    /**
     * Helper method to check of a particular device has a H.264 hardware codecs.
     */
    private fun hasH264HardwareCodec(): Boolean {
        // Codec listing is used only on API 21 (LOLLIPOP) and later. Older devices get an empty
        // array, and any exception while listing returns false, which skips the pending-frame
        // change.
        val codecInfos: Array<MediaCodecInfo> = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos
            } else {
                arrayOf()
            }
        } catch (e: Exception) {
            return false
        }

        return codecInfos.any { it.name.contains("", true) }
    }
}
