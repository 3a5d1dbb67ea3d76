package co.belvirex.app.productdetails

import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the product page tests share: waits on the main looper. */
internal fun idleUntil(condition: () -> Boolean) {
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(100)
    }
}

/** The next activity the app started, once it has started one. */
internal fun nextStarted(): Intent? {
    var opened: Intent? = null
    idleUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { opened = it } != null }
    return opened
}

