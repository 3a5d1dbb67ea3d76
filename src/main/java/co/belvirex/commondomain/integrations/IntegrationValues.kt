package co.belvirex.commondomain.integrations

/**
 * The integrations a store can turn on: [value] is the integration's name in the store's settings, [url] the base
 * URL of its API where the app calls it directly.
 */
enum class IntegrationValues(val value: String, private val defaultUrl: String = "") {
    /**
     * Entries given no base URL default to an empty one. Setting belvirex.url.<value> still gives
     * them a URL.
     */
    KLAVIYO("klaviyo"),
    OMETRIA("ometria"),
    SAILTHRU("sailthru"),
    NOSTO_SEARCH("nosto-search"),
    SPOT("spot"),
    ALGOLIA("algolia"),
    SEARCHSPRING("searchspring"),
    SEARCHANISE("searchanise", "https://searchserverapi.com/"),
    FAST_SIMON("fast-simon", "https://api.fastsimon.com/"),
    SYTE("syte", "https://syteapi.com/"),
    YOTPO_UGC("yotpo-ugc", "https://api.yotpo.com/v1/"),
    YOTPO_REVIEWS("yotpo", "https://api.yotpo.com/"),
    STAMPED("stamped", "https://stamped.io/api/"),
    TRUST_SPOT("trustspot", "https://trustspot.io/api/"),
    OKENDO("okendo", "https://api.okendo.io/v1/"),
    GOOGLE_PLACES("google-places", "https://maps.googleapis.com/maps/api/place/"),
    LOYALTY_LION("loyaltylion"),
    LOYALTY_SMILE_ENTERPRISE("smile-enterprise"),
    LOYALTY_SWELL("swell"),
    TALKABLE("talkable"),
    NOSTO("nosto"),
    SIMPLISTIC("simplistic", "https://api.simplistic.example/"),
    FOURSIXTY("foursixty"),
    MULTIPASS("multipass"),
    ATTENTIVE("attentive"),
    RECHARGE("recharge", "https://api.rechargeapps.com/"),
    ;

    /** The base URL: the Java system property `belvirex.url.{value}` when set, else the vendor's own. */
    val url: String
        get() = System.getProperty("belvirex.url.$value") ?: defaultUrl

    /** The integration's name in the store's settings. */
    val integrationName: String
        get() = value

    companion object {
        /**
         * Matches value exactly, including case; null or an unknown name gives null. Keep values
         * unique, since only the first match is returned.
         */
        fun from(name: String?): IntegrationValues? = entries.firstOrNull { it.value == name }
    }
}
