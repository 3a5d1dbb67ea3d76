/*
 * Builds the JavaScript strings a custom block's web page is driven with, and parses messages the
 * page posts back. Every script calls a function under the Belvirex.mobile namespace: load passes
 * the platform, the handler name and all variables, notify pushes one changed variable, and
 * respond answers a request by its message id. Each built script is logged with the block or
 * message id before it is returned.
 */
package co.belvirex.commonui.helpers

import co.belvirex.commondomain.customblock.CustomBlockAction
import co.belvirex.commondomain.customblock.MessageName
import co.belvirex.commondomain.customblock.MessageType
import co.belvirex.commondomain.customblock.PostMessage
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.LogHelper.TAG
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.isNotNull
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.HashMap

class CustomBlockJavascriptHandler(
    private val blockId: String,
    private val gson: Gson,
    private val javascriptInterfaceClassName: String,
    private val logger: LogHelperInterface = LogHelper
) {
    fun buildJavascriptLoadScript(variables: Map<String, Any?>): String {
        val variablesString = gson.toJson(variables)
        // For variables {"a":1} and handler name X this yields Belvirex.mobile.load({platform:
        // "android", messageHandlerName: "X", variables:{"a":1}}).
        val loadString = "$NAMESPACE.load({platform: \"android\", messageHandlerName: \"${javascriptInterfaceClassName}\", variables:${variablesString}})"
        logger.logDebug(TAG, "$blockId $loadString")
        return loadString
    }

    fun buildJavascriptNotifyScript(entry: Map.Entry<String, Any?>): String {
        // Wrapping the entry in a one-key map makes the payload an object keyed by the variable,
        // e.g. ("cart", 3) gives Belvirex.mobile.notify("cart/updated",{"cart":3}).
        val entryMap = HashMap<String, Any?>()
        entryMap[entry.key] = entry.value
        val variablesString = gson.toJson(entryMap)
        val notifyString = "$NAMESPACE.notify(\"${entry.key}/updated\",$variablesString)"
        logger.logDebug(TAG, "$blockId $notifyString")
        return notifyString
    }

    fun buildJavascriptRespondScript(messageId: String, data: String?): String {
        // data is inserted unquoted, so it must already be a valid JavaScript value; without it
        // the reply is sent as an error with no payload.
        val respondString = if (data.isNotNull()) {
            "$NAMESPACE.respond(\"$messageId\",\"${SUCCESS}\",$data)"
        } else {
            "$NAMESPACE.respond(\"$messageId\",\"${ERROR}\")"
        }
        logger.logDebug(TAG, "$messageId $respondString")
        return respondString
    }

    fun convertPostMessageToAction(message: String): CustomBlockAction? {
        // The literal ,"data":null text is removed before parsing, so a null payload arrives as an
        // absent data field.
        val fromJson = message.replace(",\"data\":null", "")
        // The !! throws if Gson yields null for the message.
        val postMessage = gson.fromJson(fromJson, PostMessage::class.java)!!
        // Only Action messages turn into an action; every other type returns null.
        if (postMessage.type == MessageType.Action) {
            if (postMessage.name == MessageName.CustomerIdentity) {
                return CustomBlockAction.CustomerIdentity(postMessage.id.orEmpty())
            }
            // The payload is parsed into the class given by the message name's dataType, with an
            // empty object if there is none; a missing name throws.
            return gson.fromJson(postMessage.data ?: JsonObject(), postMessage.name!!.dataType)
        }
        return null
    }

    companion object {
        private const val NAMESPACE = "Belvirex.mobile"
        private const val SUCCESS = "success"
        private const val ERROR = "error"
    }
}
