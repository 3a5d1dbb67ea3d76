package co.belvirex.app.utils.helpers.countdowntimer

import android.os.Handler
import android.os.Looper
import co.belvirex.app.utils.pokos.CountdownTimerData
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

interface CountdownTimerStateHolderInterface {
    /** The countdown to [date] (ISO 8601), or null when there is no such date. */
    fun calculateRemainingTime(date: String?): CountdownTimerData?

    fun cancelCountdownTimer()
}

/**
 * Counts down to a date: the [CountdownTimerData] it answers holds the time left, updated every second on the main
 * thread while [isTicking], until the date is reached.
 */
class CountdownTimerStateHolder(private val isTicking: Boolean = false) : CountdownTimerStateHolderInterface {

    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private var tick: Runnable? = null

    override fun calculateRemainingTime(date: String?): CountdownTimerData? {
        val endDate = date?.let(::parseDate) ?: return null
        // Runs after parsing, so an unparsable date returns null and leaves the previous countdown
        // running. Otherwise the old one stops, and each holder drives one countdown.
        cancelCountdownTimer()
        val data = CountdownTimerData(endDate)
        data.update()
        // A date already past is updated once and never ticks; finish() is not called for it.
        if (isTicking && data.remainingMillis() > 0) {
            tick = object : Runnable {
                override fun run() {
                    data.update()
                    // Reschedules itself every second until the end passes, then calls finish()
                    // once.
                    if (data.remainingMillis() > 0) handler.postDelayed(this, SECOND) else data.finish()
                }
            }.also { handler.postDelayed(it, SECOND) }
        }
        return data
    }

    override fun cancelCountdownTimer() {
        tick?.let { handler.removeCallbacks(it) }
        tick = null
    }

    private fun parseDate(date: String): Date? = FORMATS.firstNotNullOfOrNull { pattern ->
        try {
            // A new formatter per attempt, since SimpleDateFormat is not thread-safe. Times
            // without an offset are read as UTC.
            SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(date)
        } catch (e: ParseException) {
            null
        }
    }

    private companion object {
        const val SECOND = 1000L
        /**
         * parse() ignores trailing text, so the fuller patterns must come first; a bare day means
         * midnight UTC.
         */
        val FORMATS = listOf("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")
    }
}
