/*
 * Connects one custom block's WebView to native listeners. When the JavaScript side reports it is
 * ready, the class runs the load script with a snapshot of the variables and marks loading
 * finished. It then collects the variables flow and sends a notify script for each entry that
 * differs from what the WebView was last given. The loading flag and height multiplier are passed
 * to the listener only when they change. The state flow, the last-known WebView variables and the
 * last-sent listener values are shared by every path, and many branches require `listener` to be
 * set before actions arrive.
 */
package co.belvirex.commonui.helpers

import android.webkit.WebView

import co.belvirex.commondomain.customblock.CustomBlockAction
import co.belvirex.commondomain.customblock.ToastOpenType
import co.belvirex.commondomain.enums.CustomBlockWebViewState
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.pokos.customblock.CustomBlockListeners
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.LogHelper.TAG
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.orFalse

import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Handles communication between the WebView and the native layer:
 * - Executes JavaScript load/update scripts
 * - Processes callbacks from the WebView via [processAction]
 * - Tracks state and notifies listeners
 */
internal class CustomBlockActionHandler(
    private val webView: WebView,
    private val blockId: String,
    private val webBridgeReady: Boolean,
    private val variables: StateFlow<Map<String, Any?>>?,
    var listener: CustomBlockListeners?,
    private val uiScope: CoroutineScope,
    private val gson: Gson,
    private val javascriptHandler: CustomBlockJavascriptHandler,
    private val logger: LogHelperInterface = LogHelper,
) {
    // Track the current variables the WebView is aware of
    private var webViewVariables: Map<String, Any?> = variables?.value ?: emptyMap()

    // Variable collection registration job, if variables is provided
    private var job: Job? = null

    // State - only -----
    private val _state =
        MutableStateFlow<CustomBlockWebViewState>(co.belvirex.commondomain.enums.CustomBlockWebViewState.Initial)
    /**
     * Read-only view of the state; `loading` below is derived from it.
     */
    val state: StateFlow<CustomBlockWebViewState> = _state.asStateFlow()

    // Sync values to listener
    private var multiplier: Float? = null
    /**
     * Last values passed to the listener. Null means nothing has been sent yet, so the next sync
     * always reports.
     */
    private var syncMultiplier: Float? = null
    private var syncLoading: Boolean? = null
    /**
     * True in every state except LoadSuccess, including Initial and LoadingVariables.
     */
    private val loading: Boolean
        get() = state.value != co.belvirex.commondomain.enums.CustomBlockWebViewState.LoadSuccess

    /**
     * Processes an action received from the WebView JavaScript bridge.
     * This is the single entry point for all callbacks from custom block web content.
     */
    fun processAction(action: CustomBlockAction) {
        // Branches that use `!!` on `listener` or on action fields throw a NullPointerException on
        // the calling thread if that value is null.
        when (action) {
            // WebView bridge is ready - execute load script with current variables
            is CustomBlockAction.WebBridgeReady -> {
                // When the handler was built with `webBridgeReady` false, this action is ignored:
                // no script runs and the state stays as it is.
                if (webBridgeReady) {
                    executeLoadScript()
                    // `executeLoadScript` has just set LoadingVariables and taken the variable
                    // baseline. This moves straight on to LoadSuccess, so the collector starts
                    // after the baseline and the sync reports loading=false.
                    updateState(state = co.belvirex.commondomain.enums.CustomBlockWebViewState.LoadSuccess)
                    startVariableUpdater()
                    syncListener()
                }
            }

            // View has finished rendering
            is CustomBlockAction.ViewRendered -> {
                // If we were waiting for variables to be applied, transition to success
                if (state.value == co.belvirex.commondomain.enums.CustomBlockWebViewState.LoadingVariables) {
                    // Applies only when LoadingVariables is still set, which happens if
                    // `executeLoadScript` was called outside the WebBridgeReady path.
                    updateState(state = co.belvirex.commondomain.enums.CustomBlockWebViewState.LoadSuccess)
                    startVariableUpdater()
                }
                // Runs even when nothing changed, because `syncListener` skips values already
                // sent.
                syncListener()
            }

            // Height change - update container height
            is CustomBlockAction.ViewUpdated -> {
                // A null multiplier falls back to the cache default. Zero or a negative value
                // throws, and the previous multiplier is kept.
                val mult = action.multiplier ?: CustomBlockWebViewCache.DEFAULT_MULTIPLIER
                if (mult <= 0) throw Exception("invalid multiplier $mult")
                multiplier = mult
                syncListener()
            }

            // Navigation events - forward to listeners
            is CustomBlockAction.ProductOpen -> {
                // `newActivity` is true unless `isRelatedProduct` is true. A null flag counts as
                // false, so the product opens in a new activity.
                listener!!.customBlockActionListener.onProductOpen(
                    blockId = blockId,
                    productRawId = action.productId!!,
                    variantRawId = action.variantId,
                    newActivity = action.isRelatedProduct.orFalse().not()
                )
            }

            is CustomBlockAction.CollectionOpen -> {
                listener!!.customBlockActionListener.onCollectionOpen(
                    blockId = blockId,
                    collectionRawId = action.collectionId!!
                )
            }

            // Cart actions - forward to listeners
            is CustomBlockAction.CartAdd -> {
                listener!!.customBlockActionListener.onAddCartItems(
                    blockId = blockId,
                    cartItems = action.lineItems!!.map { it.toCustomBlockCartItem() }
                )
            }

            is CustomBlockAction.CartRemove -> {
                listener!!.customBlockActionListener.onRemoveCartItems(
                    blockId = blockId,
                    cartItems = action.lineItems!!.map { it.toCustomBlockCartItem() }
                )
            }
            is CustomBlockAction.CartNote -> {
                // A null note sends nothing.
                action.note?.let {
                    // The listener is read when the coroutine runs, not when the action arrives.
                    uiScope.launch {
                        listener!!.customBlockActionListener.onUpdateCartNote(
                            blockId = blockId,
                            note = it
                        )
                    }
                }
            }
            is CustomBlockAction.CartAttributes -> {
                uiScope.launch {
                    // Entries with a null key or value are dropped. For example, {a=1, b=null}
                    // becomes [(a, 1)].
                    listener!!.customBlockActionListener.onUpdateCartAttributes(
                        blockId = blockId,
                        attributes = action.attributes
                            .filter { it.value != null && it.key != null }
                            .map { it.key!! to it.value!! }
                    )
                }
            }

            // UI actions - forward to listeners
            is CustomBlockAction.ToastOpen -> {
                // A null type throws. Each toast type maps to the matching ToastType.
                val type: ToastType = when (action.type!!) {
                    ToastOpenType.SUCCESS -> ToastType.SUCCESS
                    ToastOpenType.ERROR -> ToastType.ERROR
                }
                listener!!.customBlockActionListener.onToast(
                    blockId = blockId,
                    message = action.message!!,
                    messageType = type
                )
            }

            // Discount actions
            is CustomBlockAction.ApplyDiscount -> {
                listener!!.customBlockActionListener.onApplyDiscount(
                    blockId = blockId,
                    discountCode = action.discountCode!!
                )
            }

            is CustomBlockAction.RemoveDiscounts -> {
                listener!!.customBlockActionListener.onRemoveDiscounts(blockId = blockId)
            }

            // Customer identity - get from listener
            is CustomBlockAction.CustomerIdentity -> doCustomerIdentity(action = action)

            // Open Another Screen
            is CustomBlockAction.OpenScreen -> doOpenScreen(action = action)

            // Scroll to top
            is CustomBlockAction.ScrollToTop -> {
                listener!!.customBlockActionListener.onScrollToTop()
            }

            // Scroll to bottom
            is CustomBlockAction.ScrollToBottom -> {
                listener!!.customBlockActionListener.onScrollToBottom()
            }

            else -> {
                // no-op
            }
        }
    }

    /**
     * Starts the variable collector Flow.
     */
    private fun startVariableUpdater() {
        // Cancels any earlier collector so that repeated ready or rendered actions do not stack
        // collectors.
        clear()
        job = uiScope.launch {
            // With no flow, the coroutine ends at once. A StateFlow first emits its current value;
            // if that equals the baseline, no notify scripts are sent.
            variables?.collect { variableMap ->
                onVariableMapChange(webView = webView, variableMap = variableMap)
            }
        }
    }

    /**
     * Called by the collector to process the updated variable map.
     */
    fun onVariableMapChange(webView: WebView, variableMap: Map<String, Any?>) {
        // Only keys present in the new map are compared. A removed key sends no script, but it is
        // dropped from the baseline below.
        variableMap.forEach { change ->
            // Only notify if the value changed from what the WebView knows
            if (webViewVariables[change.key] != change.value) {
                webView.evaluateJavascript(
                    javascriptHandler.buildJavascriptNotifyScript(entry = change)
                ) { result ->
                    if (result == null) {
                        logger.logError(
                            tag = TAG,
                            message = "$blockId evaluateJavascript notify failed"
                        )
                    }
                }
            }
        }
        // The stored copy becomes the baseline for the next comparison.
        webViewVariables = variableMap.toMap()
    }

    /**
     * Syncs the loading state and multiplier to the listener.
     */
    fun syncListener(reset: Boolean = false) {
        // Clearing the sent values makes this call report loading again, and the multiplier too if
        // one is set.
        if (reset) {
            syncLoading = null
            syncMultiplier = null
        }
        if (syncLoading != loading) {
            syncLoading = loading
            listener!!.customBlockActionListener.onLoading(
                blockId = blockId,
                loading = loading
            )
        }
        // Nothing is reported until a ViewUpdated action has set a multiplier.
        multiplier?.let { mult ->
            if (syncMultiplier != mult) {
                syncMultiplier = mult
                listener!!.customBlockActionListener.onMultiplier(
                    blockId = blockId,
                    multiplier = mult
                )
            }
        }
    }

    fun updateState(state: CustomBlockWebViewState) {
        // Replaces the value whatever it was before; collectors of a StateFlow are not re-notified
        // when the new value equals the old one.
        _state.update {
            state
        }
    }

    fun clear() {
        // Stops further variable notifications. Calling this with no running job does nothing.
        job?.cancel()
        job = null
    }

    /**
     * Handles customer identity request by calling listener and responding via JS bridge.
     */
    private fun doCustomerIdentity(action: CustomBlockAction.CustomerIdentity) {
        uiScope.launch {
            // A null identity sends null data. Otherwise the identity is serialized with Gson and
            // returned under the request's messageId, so the page can match the reply to its
            // request.
            val identity = listener!!.customBlockActionListener.onCustomerIdentity()
            webView.evaluateJavascript(
                javascriptHandler.buildJavascriptRespondScript(
                    messageId = action.messageId,
                    data = identity?.let { gson.toJson(it) }
                )
            ) {} // result is ignored
        }
    }

    fun doOpenScreen(action: CustomBlockAction.OpenScreen) {
        // The destination carried in the action is converted before it is passed on, together with
        // the WebView's context.
        listener!!.customBlockActionListener.onOpenScreen(
            context = webView.context,
            destination = action.gsonDestination.toDestination()
        )
    }

    fun executeLoadScript() {
        // With no variables flow, the page loads with an empty map.
        val variableMap = variables?.value ?: emptyMap()
        updateState(state = co.belvirex.commondomain.enums.CustomBlockWebViewState.LoadingVariables)
        // This snapshot is the baseline that `onVariableMapChange` diffs against, so values
        // already in the load script are not sent again.
        webViewVariables = variableMap
        webView.evaluateJavascript(
            javascriptHandler.buildJavascriptLoadScript(
                variables = variableMap
            )
        ) { result ->
            logger.logDebug(
                tag = TAG,
                message = "$blockId evaluateJavascript result $result"
            )
        }
    }
}
