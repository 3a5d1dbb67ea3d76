package co.belvirex.app.utils.pokos

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Date

/** A running countdown to [endDate]; [hasFinished] turns true once it is reached. */
class CountdownTimerData(val endDate: Date) {
    private val mutableHasFinished = MutableLiveData(!endDate.after(Date()))

    val hasFinished: LiveData<Boolean> = mutableHasFinished

    /** The time left, in milliseconds (0 once finished). */
    fun remainingMillis(now: Date = Date()): Long = (endDate.time - now.time).coerceAtLeast(0)

    fun finish() {
        mutableHasFinished.postValue(true)
    }
}

/** Holds a product's countdown timer. */
class CountdownTimerStateHolder(val data: CountdownTimerData)
