package co.belvirex.commonui.adapters.adapterpatterns

/**
 * A request that is running and can be cancelled.
 */
interface CancellableRequest {
    /**
     * Stops the running request.
     */
    fun cancel()
}
