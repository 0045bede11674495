/*
 * Runs LiveStreamClient under Robolectric against a local SignalingStandIn HTTP server that
 * records each call. Each test gets its own server and client. The listener appends states and
 * error codes to lists the tests compare, and awaitMain drains the main looper until a condition
 * holds. Other tests drive the frame renderer's stall check with a hand-run scheduler, and
 * AudioFocusManager with the AudioManager shadow.
 */
package com.amazon.livestream

import android.app.Application
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import com.amazon.livestream.audio.AudioFocusManager
import com.amazon.livestream.audio.SchedulerProvider
import com.amazon.livestream.client.ClientConfig
import com.amazon.livestream.client.ConnectionOptions
import com.amazon.livestream.client.DeviceIdentifier
import com.amazon.livestream.client.LiveStreamClient
import com.amazon.livestream.client.LiveStreamClient.ConnectionState
import com.amazon.livestream.client.LiveStreamClientFactory
import com.amazon.livestream.credentials.CredentialProvider
import com.amazon.livestream.logging.LogRedactor
import com.amazon.livestream.metrics.TimingReporter
import com.amazon.livestream.renderer.FrameRenderer
import com.amazon.livestream.renderer.WebRtcFrameRenderer
import com.amazon.livestream.sdp.CodecFilter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.webrtc.VideoRenderer
import java.util.concurrent.TimeUnit

/** The live view client against the signaling stand-in and the WebRTC stand-in; audio focus. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveStreamClientTest {
    private val signaling = SignalingStandIn()
    private val states = mutableListOf<ConnectionState>()
    private val errors = mutableListOf<LiveStreamClient.ErrorCode>()

    /**
     * JUnit makes a new instance for each test, so each test's server is stopped here and its port
     * freed.
     */
    @After
    fun stop() = signaling.close()

    private fun client(): LiveStreamClient {
        val config = ClientConfig(
            RuntimeEnvironment.getApplication(), "ComppaiAndroid", "1.0", signaling.endpoint,
            object : CredentialProvider { override fun getCredential() = "token" },
            5, LogRedactor(), TimingReporter(), emptyList(), ConnectionOptions(),
            CodecFilter.h264Filter, CodecFilter.opusFilter
        )
        return LiveStreamClientFactory(config, null)
            .createClient(DeviceIdentifier("G0000000000000AB", "A1TYPE"), LiveStreamClient.DeviceCapabilities(true))
            .apply {
                setListener(object : LiveStreamClient.LiveStreamListener {
                    override fun onStateChanged(state: ConnectionState) { states.add(state) }
                    override fun onError(exception: LiveStreamClient.LiveStreamException) { errors.add(exception.errorCode) }
                    override fun shouldReconnect() = true
                })
            }
    }

    /**
     * Polls for up to 10 seconds. Each pass runs what is queued on the main looper, then sleeps 10
     * ms so the client's other threads and the server can progress. On timeout the assertTrue
     * fails the test.
     */
    private fun awaitMain(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun connectsRendersAndDisconnects() {
        // The first connect gets a 503, so the client must retry before it streams.
        signaling.failConnects = 1
        val client = client()
        client.isVideoRenderingOn = true
        client.setSessionCapabilities(LiveStreamClient.SessionCapabilities(true, true, true))

        awaitMain { client.connectionState == ConnectionState.STREAMING }
        // The retry adds no second CONNECTING state and reports no error.
        assertEquals(listOf(ConnectionState.CONNECTING, ConnectionState.BUFFERING, ConnectionState.STREAMING), states)
        val (failed, connect) = signaling.requests.take(2).map { it.second }
        assertEquals(listOf("VC_ConnectClient", "VC_ConnectClient"), signaling.paths().take(2))
        // The retry raises attemptNumber from 1 to 2 but keeps the same attemptId, tying both
        // attempts to one connection.
        assertEquals(listOf(1, 2), listOf(failed.getInt("attemptNumber"), connect.getInt("attemptNumber")))
        assertEquals(failed.getString("attemptId"), connect.getString("attemptId"))
        assertEquals("G0000000000000AB", connect.getString("dsn"))
        assertTrue(connect.getString("sdpOffer").contains("a=rtpmap:96 H264/90000"))
        awaitMain { signaling.paths().contains("VC_GetRequestStatus") }

        client.disconnect()
        // Waits until the disconnect call reaches the server; by then the state must already be
        // DISCONNECTED.
        awaitMain { signaling.paths().contains("VC_DisconnectFromSession") }
        assertEquals(ConnectionState.DISCONNECTED, client.connectionState)
        assertEquals(emptyList<LiveStreamClient.ErrorCode>(), errors)
    }

    @Test
    fun offlineCameraFailsWithoutRetrying() {
        // Even though the listener allows reconnects, a DEVICE_OFFLINE reply ends the attempt: one
        // connect call, one error, and state DISCONNECTED.
        signaling.deviceOffline = true
        val client = client()
        client.setSessionCapabilities(LiveStreamClient.SessionCapabilities(true, false, true))

        awaitMain { errors.isNotEmpty() }
        assertEquals(listOf(LiveStreamClient.ErrorCode.DEVICE_OFFLINE), errors)
        assertEquals(listOf("VC_ConnectClient"), signaling.paths())
        assertEquals(ConnectionState.DISCONNECTED, client.connectionState)
    }

    @Test
    fun rejectedAnswerReportsAnError() {
        // The answer then has no m= or a= lines and so carries no media.
        signaling.answerWithoutMedia = true
        val client = client()
        client.setSessionCapabilities(LiveStreamClient.SessionCapabilities(true, false, true))

        // Reported at once rather than after the 10 second status check.
        awaitMain { errors.isNotEmpty() }
        assertEquals(ConnectionState.DISCONNECTED, client.connectionState)
    }

    @Test
    fun oneFrameAndThenNoneIsReportedAsStalled() {
        val ticks = mutableListOf<Runnable>()
        // execute runs inline, and schedule throws, so any one-shot delay on this path fails the
        // test. scheduleAtFixedRate only records its task and returns a handle whose cancel does
        // nothing, so ticks fire only when the test runs them.
        val scheduler = object : SchedulerProvider.Scheduler {
            override fun execute(command: Runnable) = command.run()
            override fun schedule(command: Runnable, delay: Long, unit: TimeUnit) = throw UnsupportedOperationException()
            override fun scheduleAtFixedRate(command: Runnable, delay: Long, period: Long, unit: TimeUnit) =
                object : SchedulerProvider.ScheduledHandle { override fun cancel() {} }.also { ticks.add(command) }
        }
        val renderer = WebRtcFrameRenderer(DeviceIdentifier("G0000000000000AB", "A1TYPE"), LogRedactor(), scheduler)
        var stalls = 0
        renderer.start()
        renderer.addListener(object : FrameRenderer.FrameListener { override fun onFrameRenderingStalled() { stalls++ } })
        renderer.renderFrame(VideoRenderer.I420Frame(640, 480, 0))

        // The sleep leaves over three seconds since the only frame. Running the latest periodic
        // task once must then count exactly one stall.
        Thread.sleep(3_100)
        ticks.last().run()
        assertEquals(1, stalls)
        renderer.stop()
    }

    @Test
    fun audioFocusFollowsActiveConsumersAndTheApp() {
        val app = RuntimeEnvironment.getApplication()
        val audioManager = app.getSystemService(AudioManager::class.java)!!
        val focus = AudioFocusManager(app, audioManager)
        val events = mutableListOf<String>()
        focus.addListener(object : AudioFocusManager.FocusListener {
            override fun onAudioBecomingNoisy() { events.add("noisy") }
            override fun onAudioFocusLost() { events.add("lost") }
        })
        focus.setConsumerActive("camera", true)
        val request = shadowOf(audioManager).lastAudioFocusRequest
        focus.setConsumerActive("clip", true)
        // A second active consumer must not issue a new request, so the last request stays the
        // same object.
        assertSame("one request for all consumers", request, shadowOf(audioManager).lastAudioFocusRequest)

        // The loss goes through the request's own listener, and the noisy broadcast is delivered
        // once the looper idles; the manager's listener must see them in that order.
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("lost", "noisy"), events)

        focus.setActive(false)
        // Turning the manager off abandons focus with the same listener that requested it.
        assertSame(request.listener, shadowOf(audioManager).lastAbandonedAudioFocusListener)
    }
}
