package com.amazon.livestream.audio

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * [Executor] that runs commands on the Android main thread: directly when
 * already on it, otherwise posted to a main-looper [Handler].
 */
open class MainThreadExecutor : Executor {
    private val mainLooper: Looper = Looper.getMainLooper()
    protected val handler = Handler(mainLooper)

    override fun execute(command: Runnable) {
        // Running inline on the main thread keeps ordering with the caller's own work and skips a
        // queue hop.
        if (Looper.myLooper() == mainLooper) {
            command.run()
        } else {
            // Off the main thread the command is queued on the main looper and runs later, never
            // on the calling thread.
            handler.post(command)
        }
    }
}
