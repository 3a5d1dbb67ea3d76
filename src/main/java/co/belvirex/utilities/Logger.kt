/*
 * Each level forwards to android.util.Log, with a null message logged as an empty string. TAG uses
 * the class's simple name, or the full name when the simple name is empty, cut to MAX_TAG_LENGTH:
 * ProductRecommendationsViewModel gives ProductRecommendationsV.
 */
package co.belvirex.utilities

import android.util.Log

typealias LogInterface = LogHelperInterface

/**
 * Default logger: writes to Logcat under the caller's tag.
 */
object Logger : LogInterface {

    val Any.TAG: String
        /**
         * The JvmName keeps this getter's JVM signature from clashing with getTAG(any) below,
         * since both would otherwise compile to getTAG(Object).
         */
        @JvmName("tagOf") get() = javaClass.simpleName.ifEmpty { javaClass.name }.take(MAX_TAG_LENGTH)

    fun getTAG(any: Any): String = any.TAG

    override fun logError(tag: String, message: String?, throwable: Throwable?) {
        Log.e(tag, message.orEmpty(), throwable)
    }

    override fun logWarning(tag: String, message: String?) {
        Log.w(tag, message.orEmpty())
    }

    override fun logDebug(tag: String, message: String?) {
        Log.d(tag, message.orEmpty())
    }

    private const val MAX_TAG_LENGTH = 23
}
