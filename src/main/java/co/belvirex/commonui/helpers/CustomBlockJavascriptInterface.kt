package co.belvirex.commonui.helpers

import android.webkit.JavascriptInterface
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.LogHelper.TAG
import co.belvirex.utilities.LogHelperInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The object the web content of a custom block posts its messages to.
 * Each message is read into a [co.belvirex.commondomain.customblock.CustomBlockAction] and handled on [uiScope].
 */
internal class CustomBlockJavascriptInterface(
    private val blockId: String,
    private val javascriptHandler: CustomBlockJavascriptHandler,
    private val customBlockActionHandler: CustomBlockActionHandler,
    private val uiScope: CoroutineScope,
    private val logger: LogHelperInterface = LogHelper,
) {

    /**
     * Called by the web content, on a WebView thread, with the JSON of a message.
     */
    @JavascriptInterface
    fun postMessage(message: String) {
        // The bridge is called off the main thread; the message is handled on uiScope. If uiScope
        // is cancelled, messages are dropped.
        uiScope.launch {
            try {
                // A message that converts to null is ignored without logging.
                javascriptHandler.convertPostMessageToAction(message)?.let {
                    customBlockActionHandler.processAction(it)
                }
            } catch (e: Exception) {
                // Caught so a malformed message or a failing action only logs and does not reach
                // uiScope's handler.
                logger.logError(TAG, "$blockId postMessage failed for $message", e)
            }
        }
    }
}
