package com.amazon.comppai.videoclips.ui

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.amazon.comppai.R

/**
 * A n extension method on [Context] to handle launching explicit and implicit intents.
 * Showns a toast iff no suitable Activity is found to handle requested [Intent].
 */
fun Context.launchIntentOrToast(intent: Intent) {
    // Without this check, startActivity would throw ActivityNotFoundException when nothing can
    // handle the intent.
    if (intent.resolveActivity(packageManager) == null) {
        Toast.makeText(this, R.string.video_clip_no_intent_apps_toast, Toast.LENGTH_SHORT).show()
    } else {
        startActivity(intent)
    }
}
