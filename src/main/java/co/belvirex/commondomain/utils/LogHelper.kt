/*
 * Passes every LogHelperInterface call to Logger and adds three ways to read an object's tag, each
 * via Logger.getTAG.
 */
package co.belvirex.commondomain.utils

import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.Logger

object LogHelper : LogHelperInterface by Logger {

    val Any.TAG: String
        @JvmName("tagOf") get() = Logger.getTAG(this)

    fun getTAG(any: Any): String = Logger.getTAG(any)

    @JvmName("tagOfReceiver")
    fun Any.getTAG(): String = Logger.getTAG(this)
}
