package co.belvirex.commonandroid.extensions.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * A LiveData of [transform] applied to the latest values of this LiveData and [other],
 * updated whenever either of them changes.
 */
fun <A, B, R> LiveData<A>.transformWith(other: LiveData<B>, transform: (A?, B?) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    // The other value is null until it has one, and transform gets that null.
    result.addSource(this) { value -> result.value = transform(value, other.value) }
    // The result has no value until either source emits.
    result.addSource(other) { value -> result.value = transform(this.value, value) }
    return result
}
