/*
 * Detects whether an SDP offers H264 video or Opus audio. Each filter splits the description into
 * CRLF-separated lines and reports true if any line is an rtpmap entry for that codec.
 */
package com.amazon.livestream.sdp

import java.util.regex.Pattern

interface CodecFilter {
    fun matches2(sessionDescription: PeerConnection2.SessionDescription2): Boolean

    companion object CodecFilters {

        /**
         * Matches case-sensitively and needs at least one "/digits" part. For example,
         * "a=rtpmap:96 H264/90000" matches, but "a=rtpmap:96 H264" does not. The optional \r
         * allows a trailing carriage return.
         */
        private val h264Pattern = Pattern.compile("^a=rtpmap:(\\d+) H264(/\\d+)+[\r]?$")

        val h264Filter = object : CodecFilter {
            override fun matches2(sessionDescription: PeerConnection2.SessionDescription2): Boolean {
                return anyLineMatches(sessionDescription, h264Pattern)
            }
        }

        /**
         * A name followed by several "/digits" parts is accepted, so "a=rtpmap:111 opus/48000/2"
         * matches.
         */
        private val opusPattern = Pattern.compile("^a=rtpmap:(\\d+) opus(/\\d+)+[\r]?$")

        val opusFilter = object : CodecFilter {
            override fun matches2(sessionDescription: PeerConnection2.SessionDescription2): Boolean {
                return anyLineMatches(sessionDescription, opusPattern)
            }
        }

        // True when any line of the SDP matches the given rtpmap pattern
        private fun anyLineMatches(
            sessionDescription: PeerConnection2.SessionDescription2,
            pattern: Pattern
        ): Boolean {
            return sessionDescription.description.split("\r\n")
                .any { pattern.matcher(it).matches() }
        }
    }
}
