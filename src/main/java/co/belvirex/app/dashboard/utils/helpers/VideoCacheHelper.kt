package co.belvirex.app.dashboard.utils.helpers

import android.content.Context

/**
 * The URL a video block plays its source from. No caching proxy library is served here
 * (com.danikula:videocache is not on Maven Central), so the video plays from its own URL.
 */
object VideoCacheHelper {
    fun getProxy(context: Context): VideoCacheHelper = this

    /**
     * Identity: the returned URL equals the input, so the source plays directly.
     */
    fun getProxyUrl(url: String): String = url
}
