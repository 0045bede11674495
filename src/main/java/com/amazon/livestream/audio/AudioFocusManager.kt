/*
 * Ties system audio focus and the headphones-unplugged receiver to one condition: the app is
 * active and the set of active consumer ids is non-empty. setConsumerActive and setActive each
 * record that condition before changing state and pass it to updateFocus. updateFocus requests
 * focus and registers the receiver only when the condition turns from false to true, and abandons
 * focus and unregisters only when it turns back. Focus losses and noisy broadcasts fan out to the
 * registered listeners, and create builds an instance from the client configuration's application
 * context.
 */
package com.amazon.livestream.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import com.amazon.livestream.client.ClientConfig

/**
 * Holds audio focus while the app is active and at least one consumer (a live stream or a clip)
 * plays audio, and tells its listeners when focus is lost or the output is becoming noisy
 * (headphones unplugged).
 */
class AudioFocusManager(
    private val context: Context,
    private val audioManager: AudioManager
) {
    interface FocusListener {
        fun onAudioBecomingNoisy()
        fun onAudioFocusLost()
    }

    private val listeners = mutableSetOf<FocusListener>()
    /**
     * Holds ids rather than a count. Marking the same id active twice stores it once, so one
     * inactive call for it releases it, and marking an unknown id inactive changes nothing.
     */
    private val activeConsumers = mutableSetOf<String>()
    /**
     * Starts true, so the first consumer marked active takes focus without a prior
     * setActive(true).
     */
    private var active = true

    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            // Iterates over a copy, so a listener may add or remove listeners inside its callback
            // without disturbing the loop.
            listeners.toList().forEach { it.onAudioFocusLost() }
        }
    }

    private val noisyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action) {
                listeners.toList().forEach { it.onAudioBecomingNoisy() }
            }
        }
    }

    fun addListener(listener: FocusListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: FocusListener) {
        listeners.remove(listener)
    }

    /**
     * Marks a consumer as playing audio or not; focus is requested for the first active consumer
     * and abandoned when none is left.
     */
    fun setConsumerActive(consumerId: String, active: Boolean) {
        // Captured before the change so that updateFocus acts only on a transition. With "live"
        // already active, adding "clip" leaves holdsFocus true before and after, so focus is not
        // requested again and the receiver is not registered twice.
        val hadFocus = holdsFocus()
        if (active) activeConsumers.add(consumerId) else activeConsumers.remove(consumerId)
        updateFocus(hadFocus)
    }

    /**
     * The app going to the background releases focus; coming back takes it again for the
     * consumers still active.
     */
    fun setActive(active: Boolean) {
        val hadFocus = holdsFocus()
        this.active = active
        updateFocus(hadFocus)
    }

    private fun holdsFocus() = active && activeConsumers.isNotEmpty()

    private fun updateFocus(hadFocus: Boolean) {
        if (!hadFocus && holdsFocus()) {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            // Registration follows the same transitions as focus, so the receiver is unregistered
            // only after it was registered here.
            context.registerReceiver(noisyReceiver, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        } else if (hadFocus && !holdsFocus()) {
            @Suppress("DEPRECATION")
            audioManager.abandonAudioFocus(focusChangeListener)
            context.unregisterReceiver(noisyReceiver)
        }
    }

    /**
     * Lowers the playback volume one step.
     */
    fun duck() {
        // Flags of 0 change the volume without showing the system volume UI.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0)
    }

    companion object {
        @JvmStatic
        fun create(config: ClientConfig): AudioFocusManager {
            val context = config.applicationContext
            // The application context is also the one the noisy receiver is registered with, so
            // the registration is not bound to any single activity.
            return AudioFocusManager(context, context.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        }
    }
}
