package co.belvirex.app.utils.repositories.recharge

/**
 * Recharge subscriptions: on where the store's settings enable the `recharge` integration.
 */
object RechargeRepository {

    @Volatile
    var isInitialized: Boolean = false
        private set

    /**
     * Reads the data source's setting on every call instead of caching it here.
     */
    fun isEnabled(): Boolean = co.belvirex.app.utils.dataSources.subscription.RechargeDataSource.isEnabled()

    /**
     * Only sets the flag; it loads nothing, and nothing shown here resets it.
     */
    suspend fun init() {
        isInitialized = true
    }
}
