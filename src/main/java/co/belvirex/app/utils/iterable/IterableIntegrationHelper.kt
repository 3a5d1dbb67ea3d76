package co.belvirex.app.utils.iterable

import android.app.Application
import android.util.Log
import co.belvirex.app.utils.helpers.BuildConfigUtil

interface IterableIntegrationHelperInterface {
    val isEnabled: Boolean

    /** Names the logged-in customer to Iterable. */
    fun setUser(email: String?)
}

/**
 * Iterable marketing, on when the build enables it and has an API key. The Iterable SDK is not part of this build,
 * so the customer is only written to Logcat.
 */
class IterableIntegrationHelper(
    @Suppress("unused") private val application: Application,
    private val buildConfigUtil: BuildConfigUtil = BuildConfigUtil(),
) : IterableIntegrationHelperInterface {

    /**
     * Checked on every call. A blank key keeps the integration off even when the build enables it.
     */
    override val isEnabled: Boolean
        get() = buildConfigUtil.isIterableEnabled && buildConfigUtil.iterableApiKey.isNotBlank()

    override fun setUser(email: String?) {
        // The email goes to Logcat at info level; a null email prints as "null".
        if (isEnabled) Log.i(TAG, "setUser email=$email")
    }

    private companion object {
        const val TAG = "IterableIntegration"
    }
}
