package co.belvirex.commonandroid

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlin.reflect.KMutableProperty0

/**
 * Observes [Pair.first] and calls [Pair.second] with every non-null value.
 * A fragment with a view observes with its view lifecycle.
 */
fun <T> LifecycleOwner.setupObserver(pair: Pair<LiveData<out T?>, (T) -> Unit>) {
    // Null values are skipped.
    pair.first.observe(observerOwner, Observer<T?> { value -> value?.let(pair.second) })
}

/**
 * Same as [setupObserver], with the owner given as the first argument.
 */
@JvmName("setupObserverWithOwner")
fun <T> setupObserver(owner: LifecycleOwner, pair: Pair<LiveData<out T?>, (T) -> Unit>) {
    // A fragment with a view observes with its view lifecycle here too.
    pair.first.observe(owner.observerOwner, Observer<T?> { value -> value?.let(pair.second) })
}

/**
 * Observes [Pair.first] and writes every value to the property [Pair.second].
 * Takes LiveData of non-null types only, which keeps an overloaded method reference
 * observing a nullable LiveData (`textView::setText`) resolving to the function form above.
 */
@JvmName("setupPropertyObserver")
fun <T : Any> LifecycleOwner.setupObserver(pair: Pair<LiveData<T>, KMutableProperty0<T>>) {
    val (liveData, property) = pair
    // property::set is a (T) -> Unit, so this reuses the function form. With T non-null, no value
    // is skipped.
    setupObserver(liveData to property::set)
}

/**
 * Observes [Pair.first] and calls [Pair.second] with every value, null included.
 */
fun <T> LifecycleOwner.setupNullableObserver(pair: Pair<LiveData<T>, (T?) -> Unit>) {
    val (liveData, observer) = pair
    // Nulls reach the observer, unlike setupObserver.
    liveData.observe(observerOwner, Observer<T?> { value -> observer(value) })
}

/**
 * Observes a single event LiveData (such as a SingleLiveEvent) and calls [Pair.second]
 * on every event, whatever its value: `call()` sends null.
 */
fun <T> LifecycleOwner.setupSingleEventObserver(pair: Pair<LiveData<T>, () -> Unit>) {
    val (liveData, onEvent) = pair
    // The value is ignored, so a null event from call() still fires.
    liveData.observe(observerOwner, Observer<T?> { onEvent() })
}

/**
 * Same as [setupSingleEventObserver], for a callback that takes the raw event value (null after `call()`).
 * Not generic on purpose: that makes it the pick for a lambda (`{ _ -> ... }` as well as `{ ... }`),
 * while a reference to a function without parameters goes to the form above.
 */
@JvmName("setupSingleEventValueObserver")
fun LifecycleOwner.setupSingleEventObserver(pair: Pair<LiveData<*>, (Any?) -> Unit>) {
    val (liveData, onEvent) = pair
    liveData.observe(observerOwner, Observer<Any?> { value -> onEvent(value) })
}

/**
 * Same as [setupSingleEventObserver], with an [Observer] that gets the raw event value.
 */
@JvmName("setupSingleEventLiveDataObserver")
fun <T> LifecycleOwner.setupSingleEventObserver(pair: Pair<LiveData<T>, Observer<in T>>) {
    val (liveData, observer) = pair
    // The observer is passed as is and gets null values too.
    liveData.observe(observerOwner, observer)
}

/**
 * Same as [setupSingleEventObserver], with the owner given as the first argument.
 */
@JvmName("setupSingleEventObserverWithOwner")
fun <T> setupSingleEventObserver(owner: LifecycleOwner, pair: Pair<LiveData<T>, () -> Unit>) {
    owner.setupSingleEventObserver(pair)
}

/**
 * Observes a single event LiveData that carries data and calls [Pair.second] with every non-null value.
 */
fun <T> LifecycleOwner.setupSingleEventWithDataObserver(pair: Pair<LiveData<out T?>, (T) -> Unit>) {
    val (liveData, onEvent) = pair
    // Null values are skipped, so call() without data fires nothing.
    liveData.observe(observerOwner, Observer<T?> { value -> value?.let(onEvent) })
}

/**
 * Observing with the view lifecycle drops observers when the view is destroyed, so a recreated
 * view does not add duplicates. Before the view exists, the fragment itself observes.
 */
private val LifecycleOwner.observerOwner: LifecycleOwner
    get() = if (this is Fragment && view != null) viewLifecycleOwner else this
