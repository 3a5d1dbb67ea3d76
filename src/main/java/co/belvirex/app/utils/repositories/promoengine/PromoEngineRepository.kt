package co.belvirex.app.utils.repositories.promoengine

import co.belvirex.app.models.promobanner.PromoBannerConfig

/**
 * Promotion banners of collections (the Promo Engine integration). It is on when promotions are registered, for
 * example by the platform configuration; none are by default.
 */
object PromoEngineRepository {

    /**
     * Every access holds this map's lock. Keys are collection handles.
     */
    private val configsByCollectionHandle = mutableMapOf<String, PromoBannerConfig>()

    fun isEnabled(): Boolean = synchronized(configsByCollectionHandle) { configsByCollectionHandle.isNotEmpty() }

    fun setPromoConfigs(configs: Map<String, PromoBannerConfig>) {
        synchronized(configsByCollectionHandle) {
            // Replaces the contents under one lock, so readers never see a half-filled map. An
            // empty map turns the engine off.
            configsByCollectionHandle.clear()
            configsByCollectionHandle.putAll(configs)
        }
    }

    /** The promotion of the first of the product's collections that has one. */
    fun getPromoConfig(collectionHandles: List<String>): PromoBannerConfig? =
        synchronized(configsByCollectionHandle) { collectionHandles.firstNotNullOfOrNull { configsByCollectionHandle[it] } }
}
