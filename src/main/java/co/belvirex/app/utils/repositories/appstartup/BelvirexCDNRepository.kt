package co.belvirex.app.utils.repositories.appstartup

/**
 * The Belvirex CDN that proxies the Shopify Storefront API (Java system property `belvirex.shopifyCdnUrl`); none
 * by default, in which case the app talks to the store through the Buy SDK client.
 */
class BelvirexCDNRepository {
    /**
     * A blank property counts as unset, so the Buy SDK client is used.
     */
    fun getShopifyCDNUrl(): String? = System.getProperty("belvirex.shopifyCdnUrl")?.takeIf { it.isNotBlank() }
}
