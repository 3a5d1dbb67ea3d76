package co.belvirex.app.utils.enums

/**
 * Base URLs of the third-party integrations the app calls directly.
 */
enum class IntegrationsValues(val url: String) {
    YOTPO_UGC("https://api.yotpo.com/v1/")
}
