package com.amazon.comppai.utils.arch

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.databinding.Observable
import android.databinding.PropertyChangeRegistry
import com.amazon.comppai.BR

/**
 * Implementation of ViewModel which also implements Observable pattern similar to ObservableField.
 */
abstract class ObservableViewModel(app: Application) : AndroidViewModel(app), Observable {

    /**
     * The registry is built lazily on first use and left out of serialization.
     */
    @delegate:Transient
    private val callbacks by lazy { PropertyChangeRegistry() }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.remove(callback)
    }

    /**
     * BR._all tells data binding that every property on this object changed.
     */
    fun notifyChange() {
        notifyPropertyChanged(BR._all)
    }

    /**
     * Callbacks are notified with this view model as the sender.
     */
    fun notifyPropertyChanged(fieldId: Int) {
        callbacks.notifyChange(this, fieldId)
    }
}
