package co.belvirex.app.utils.helpers

import co.belvirex.app.models.ResolvedDeepLink

/**
 * Holds the deep link AppsFlyer resolved (deferred or OneLink) until the app's start consumes it.
 */
object AppsFlyerDeepLinkHelper {

    /**
     * Volatile so that a link set from the AppsFlyer callback thread is seen by
     * hasResolvedDeepLink on another thread.
     */
    @Volatile
    private var resolvedDeepLink: ResolvedDeepLink? = null

    /**
     * Passing null clears a link that hasn't been consumed.
     */
    fun setResolvedDeepLink(deepLink: ResolvedDeepLink?) {
        resolvedDeepLink = deepLink
    }

    /**
     * Does not clear the link; only consumeResolvedDeepLink does.
     */
    fun hasResolvedDeepLink(): Boolean = resolvedDeepLink != null

    /** The resolved deep link, cleared once read. */
    @Synchronized
    fun consumeResolvedDeepLink(): ResolvedDeepLink? = resolvedDeepLink.also { resolvedDeepLink = null }
}
