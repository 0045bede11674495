/*
 * Wraps one named Android SharedPreferences file behind typed getters and setters. The file is
 * opened lazily on first use. Each write asks for a fresh editor and commits it with the
 * asynchronous apply, so separate put calls are never batched together. putAll instead turns every
 * value into a Gson JSON string.
 */
package com.amazon.comppai.storage

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.Gson

class PreferenceStore(storageName: String, private val context: Context, private val gson: Gson) {

    /**
     * Lazy, so the preferences file is not looked up until a value is first read or written.
     */
    private val sharedPreferences by lazy { getSharedPreferencesByName(storageName) }

    // The "debug" store lives in the default shared preferences
    private fun getSharedPreferencesByName(name: String): SharedPreferences =
        when (name) {
            "debug" -> PreferenceManager.getDefaultSharedPreferences(context)
            else -> context.getSharedPreferences(name, Context.MODE_PRIVATE)
        }

    /**
     * Every access returns a new Editor, so edits meant for one commit must share a single
     * instance, as putAll does.
     */
    private val editor: SharedPreferences.Editor
        get() = sharedPreferences.edit()

    val all: Map<String, *>
        get() = sharedPreferences.all

    fun getString(key: String, defaultValue: String?): String? =
        sharedPreferences.getString(key, defaultValue)

    fun putAll(objects: Map<String, Any>) {
        val editor = editor
        // Each value becomes its JSON text, so a String keeps its quotes: "abc" is stored as
        // \"abc\" and must be parsed after getString.
        objects.forEach { entry -> editor.putString(entry.key, gson.toJson(entry.value)) }
        // One apply commits every entry together.
        editor.apply()
    }

    fun putString(key: String, value: String?) {
        editor.putString(key, value).apply()
    }

    fun getInt(key: String, defaultValue: Int): Int =
        sharedPreferences.getInt(key, defaultValue)

    fun putInt(key: String, value: Int) {
        editor.putInt(key, value).apply()
    }

    fun getLong(key: String, defaultValue: Long): Long =
        sharedPreferences.getLong(key, defaultValue)

    fun putLong(key: String, value: Long) {
        editor.putLong(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        sharedPreferences.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) {
        editor.putBoolean(key, value).apply()
    }

    fun remove(key: String) {
        editor.remove(key).apply()
    }

    fun clear() {
        editor.clear().apply()
    }

    /**
     * Lets callers write key in store.
     */
    operator fun contains(key: String): Boolean = sharedPreferences.contains(key)
}
