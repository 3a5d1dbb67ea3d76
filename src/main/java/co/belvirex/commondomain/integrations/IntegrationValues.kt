package co.belvirex.commondomain.integrations

/**
 * The integrations a store can turn on, by their name in the settings.
 */
enum class IntegrationValues(val integrationName: String) {
    KLAVIYO("klaviyo"),
    OMETRIA("ometria"),
    YOTPO_UGC("yotpo-ugc"),
    SAILTHRU("sailthru"),
    NOSTO_SEARCH("nosto-search"),
    SPOT("spot"),
    ;

    companion object {
        fun from(name: String?): IntegrationValues? = entries.firstOrNull { it.integrationName == name }
    }
}
