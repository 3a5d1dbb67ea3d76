package co.belvirex.app.utils.enums

/**
 * Base URLs of the third-party integrations the app calls directly.
 */
enum class IntegrationsValues(private val defaultUrl: String, private val urlSetting: String) {
    /**
     * The getter reads the property on each access, so a property set later still applies.
     */
    YOTPO_UGC("https://api.yotpo.com/v1/", "belvirex.yotpoUrl");

    /** The base URL: the Java system property [urlSetting] when set, else the integration's own. */
    val url: String
        get() = System.getProperty(urlSetting) ?: defaultUrl
}
