package co.belvirex.app.utils.repositories.recharge

/**
 * Recharge subscriptions: the Java system property `belvirex.recharge` turns them on (off by default; Recharge is
 * not among the stand-ins).
 */
object RechargeRepository {

    @Volatile
    var isInitialized: Boolean = false
        private set

    fun isEnabled(): Boolean = System.getProperty("belvirex.recharge")?.toBoolean() ?: false

    suspend fun init() {
        isInitialized = true
    }
}
