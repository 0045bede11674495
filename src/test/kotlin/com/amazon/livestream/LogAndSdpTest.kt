/*
 * Checks the replacements LogRedactor makes in SDP text and URLs, and the codec filters' search
 * for an rtpmap line in an offer.
 */
package com.amazon.livestream

import com.amazon.livestream.logging.LogRedactor
import com.amazon.livestream.sdp.CodecFilter
import com.amazon.livestream.sdp.PeerConnection2.SdpType
import com.amazon.livestream.sdp.PeerConnection2.SessionDescription2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The log redactor and the codec filters on an SDP. */
class LogAndSdpTest {
    @Test
    fun redactorHidesAddressesSecretsAndDsn() {
        val sdp = "c=IN IP4 192.168.1.20\na=ice-pwd:s3cret\na=candidate:1 1 udp 5 fe80:0:0:0:1:2:3:4 9 typ host"
        // Only the address and secret values are replaced. The keys and the rest of each line
        // stay, so the output keeps its SDP shape.
        assertEquals(
            "c=IN IP4 <IPv4_Address>\na=ice-pwd:<ICE_SECRET>\na=candidate:1 1 udp 5 <IPv6_Address> 9 typ host",
            LogRedactor().redactAll(sdp)
        )
        assertEquals("http://h/v1/<Pie_DSN>/x", LogRedactor().redactPieDsn("http://h/v1/G0000000000000AB/x"))
        // For this input, maskAll replaces the whole text, content included, with a fixed mask.
        assertEquals("[######]", LogRedactor().maskAll("{\"token\":1}"))
        val off = object : LogRedactor() { override fun isEnabled() = false }
        // With isEnabled overridden to false, redactAll returns the text unchanged.
        assertEquals(sdp, off.redactAll(sdp))
    }

    @Test
    fun codecFiltersFindTheRtpmapLine() {
        val offer = "v=0\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\na=rtpmap:96 H264/90000\r\n" +
            "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=rtpmap:111 opus/48000/2\r\n"
        fun sdp(text: String) = SessionDescription2(SdpType.OFFER, text)
        assertTrue(CodecFilter.h264Filter.matches2(sdp(offer)))
        assertTrue(CodecFilter.opusFilter.matches2(sdp(offer)))
        assertFalse(CodecFilter.h264Filter.matches2(sdp(offer.replace("H264", "VP8"))))
        // Codec names are matched with case, so "OPUS" does not pass the opus filter.
        assertFalse(CodecFilter.opusFilter.matches2(sdp(offer.replace("opus", "OPUS"))))
        assertFalse("bare LF lines are not split", CodecFilter.h264Filter.matches2(sdp(offer.replace("\r\n", "\n"))))
    }
}
