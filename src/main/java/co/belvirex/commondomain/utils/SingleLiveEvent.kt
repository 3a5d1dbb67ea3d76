package co.belvirex.commondomain.utils

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-off events: each value set reaches the observer once, not again after a configuration change.
 */
open class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Wraps the observer: with several observers, only the first one to run gets the event.
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        // The flag is set before super, because super may notify the observers right away.
        pending.set(true)
        super.setValue(value)
    }

    override fun postValue(value: T?) {
        // Delivered later on the main thread; several posts before that give one event holding the
        // last value.
        pending.set(true)
        super.postValue(value)
    }

    /** Sends the event without data. */
    @MainThread
    fun call() {
        value = null
    }

    /** Sends the event without data from any thread. */
    fun postCall() {
        postValue(null)
    }
}
