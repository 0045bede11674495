/*
 * Every call reaches a PreferenceStore unchanged, and no state beyond the delegate is kept. The
 * delegate's all property becomes a getAll method, and contains loses its operator form.
 */
package com.amazon.comppai.storage

/**
 * Wraps a PreferenceStore and forwards every call to it.
 */
class PreferenceStoreWrapper(private val delegate: PreferenceStore) {

    fun getInt(key: String, defaultValue: Int): Int {
        return delegate.getInt(key, defaultValue)
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return delegate.getLong(key, defaultValue)
    }

    fun getString(key: String, defaultValue: String?): String? {
        return delegate.getString(key, defaultValue)
    }

    /**
     * Returns whatever map SharedPreferences reports for every stored key.
     */
    fun getAll(): Map<String, *> {
        return delegate.all
    }

    /**
     * The delegate stores each value as a Gson JSON string, not as a typed entry.
     */
    fun putAll(objects: Map<String, Any>) {
        delegate.putAll(objects)
    }

    /**
     * Not declared operator, so key in wrapper does not compile; call contains directly.
     */
    fun contains(key: String): Boolean {
        return delegate.contains(key)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return delegate.getBoolean(key, defaultValue)
    }

    fun clear() {
        delegate.clear()
    }

    fun remove(key: String) {
        delegate.remove(key)
    }

    fun putString(key: String, value: String?) {
        delegate.putString(key, value)
    }

    fun putBoolean(key: String, value: Boolean) {
        delegate.putBoolean(key, value)
    }

    fun putInt(key: String, value: Int) {
        delegate.putInt(key, value)
    }

    fun putLong(key: String, value: Long) {
        delegate.putLong(key, value)
    }
}
