package co.belvirex.app.productrecommendations.nosto.utils

/** Hands out the recommendation service's session of the current user. */
interface SessionStateMachine {
    /**
     * Suspends because an implementation may read storage or open a session first.
     */
    suspend fun getSession(): String
}
