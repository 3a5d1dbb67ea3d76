package co.belvirex.app.productrecommendations.nosto.utils

import co.belvirex.utilities.LogHelperInterface
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Nosto's session of the current user: kept per app and user through [getPersistedString] /
 * [storePersistedString], and opened with [newSession] the first time the user needs one.
 */
class NostoUserSessionStateMachine(
    private val newSession: suspend () -> String,
    private val logger: LogHelperInterface,
    private val currentAppId: () -> String,
    private val currentUserId: suspend () -> String,
    private val getPersistedString: suspend (String) -> String,
    private val storePersistedString: suspend (String, String) -> Unit,
) : SessionStateMachine {

    /**
     * Serialises getSession so two concurrent callers cannot both find no stored session and then
     * each open and store a different one.
     */
    private val mutex = Mutex()

    override suspend fun getSession(): String = mutex.withLock {
        val key = "nosto_session_${currentAppId()}_${currentUserId()}"
        // An empty stored string counts as no session. A new one is stored under the app-and-user
        // key before it is returned, so later calls for that pair reuse it.
        getPersistedString(key).takeIf { it.isNotEmpty() } ?: newSession().also { session ->
            logger.logDebug(TAG, "new Nosto session for $key")
            storePersistedString(key, session)
        }
    }

    private companion object {
        const val TAG = "NostoUserSessionStateMachine"
    }
}
