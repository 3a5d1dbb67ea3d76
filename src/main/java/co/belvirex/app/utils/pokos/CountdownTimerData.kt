package co.belvirex.app.utils.pokos

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Date

/** A running countdown to [endDate]; [hasFinished] turns true once it is reached. */
class CountdownTimerData(val endDate: Date) {
    /**
     * Already finished when endDate is now or in the past.
     */
    private val mutableHasFinished = MutableLiveData(!endDate.after(Date()))

    val hasFinished: LiveData<Boolean> = mutableHasFinished

    /** The time left, in milliseconds (0 once finished). */
    fun remainingMillis(now: Date = Date()): Long = (endDate.time - now.time).coerceAtLeast(0)

    /** The time left, split into days, hours, minutes and seconds (updated while a holder ticks). */
    val days: MutableLiveData<Long> = MutableLiveData()
    val hours: MutableLiveData<Long> = MutableLiveData()
    val minutes: MutableLiveData<Long> = MutableLiveData()
    val seconds: MutableLiveData<Long> = MutableLiveData()

    /** Sets [days], [hours], [minutes] and [seconds] to the time left at [now]. */
    fun update(now: Date = Date()) {
        // Whole seconds: 90061 s left gives 1 day, 1 h, 1 min and 1 s; leftover milliseconds are
        // dropped.
        val left = remainingMillis(now) / 1000
        // These use setValue, so update must run on the main thread.
        days.value = left / 86400
        hours.value = left % 86400 / 3600
        minutes.value = left % 3600 / 60
        seconds.value = left % 60
    }

    fun finish() {
        // postValue, so finish may be called from any thread.
        mutableHasFinished.postValue(true)
    }
}

/** Holds a product's countdown timer. */
class CountdownTimerStateHolder(val data: CountdownTimerData)
