/*
 * Registers the class that each integration name in the platform settings is parsed into, then
 * reads the settings' integrations and looks one up by name. The init block fills the shared
 * Integration.types map the first time this object is touched. That means any lookup made through
 * its members runs after registration, but code reading Integration.types directly before then
 * sees none of these entries. Nothing is cached here: every read asks the current settings again.
 * getIntegration returns the first entry whose name matches, and getIntegrationIfEnabled also
 * drops a disabled one.
 */
package co.belvirex.app.models.settings.integrations

import co.belvirex.app.models.sailthru.SailthruIntegration
import co.belvirex.app.models.settings.integrations.ometria.OmetriaIntegration
import co.belvirex.app.models.settings.integrations.search.SpotIntegration
import co.belvirex.app.models.settings.integrations.search.nosto.NostoSearchIntegration
import co.belvirex.app.models.settings.integrations.yotpo.YotpoUGCIntegration
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.integrations.Integration
import co.belvirex.commondomain.integrations.IntegrationValues
import com.google.gson.Gson

/**
 * The integrations of the store's platform settings, each read as its own class.
 */
object IntegrationHelper {

    /**
     * One Gson instance is reused for every settings read.
     */
    private val gson = Gson()

    init {
        Integration.types[IntegrationValues.OMETRIA.integrationName] = OmetriaIntegration::class.java
        Integration.types[IntegrationValues.YOTPO_UGC.integrationName] = YotpoUGCIntegration::class.java
        Integration.types[IntegrationValues.SAILTHRU.integrationName] = SailthruIntegration::class.java
        Integration.types[IntegrationValues.NOSTO_SEARCH.integrationName] = NostoSearchIntegration::class.java
        Integration.types[IntegrationValues.SPOT.integrationName] = SpotIntegration::class.java
        Integration.types[IntegrationValues.ALGOLIA.integrationName] = co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration::class.java
        Integration.types[IntegrationValues.FAST_SIMON.integrationName] = co.belvirex.app.models.settings.integrations.search.FastSimonIntegration::class.java
        Integration.types[IntegrationValues.SEARCHSPRING.integrationName] = co.belvirex.app.models.settings.integrations.search.searchspring.SearchSpringIntegration::class.java
        Integration.types[IntegrationValues.SYTE.integrationName] = co.belvirex.app.models.settings.integrations.search.syte.SyteIntegration::class.java
        // The three loyalty providers share one class, so their entries parse alike and differ
        // only by name.
        listOf(IntegrationValues.LOYALTY_SMILE_ENTERPRISE, IntegrationValues.LOYALTY_SWELL, IntegrationValues.LOYALTY_LION)
            .forEach { Integration.types[it.integrationName] = co.belvirex.app.models.settings.integrations.loyalty.BaseLoyaltyIntegration::class.java }
        Integration.types[IntegrationValues.SIMPLISTIC.integrationName] = co.belvirex.app.utils.dataSources.wishlist.SimplisticIntegration::class.java
        Integration.types[IntegrationValues.MULTIPASS.integrationName] = co.belvirex.app.models.settings.integrations.multipass.MultipassIntegration::class.java
        Integration.types[IntegrationValues.TALKABLE.integrationName] = co.belvirex.app.models.settings.TalkableIntegration::class.java
        Integration.types[IntegrationValues.ATTENTIVE.integrationName] = co.belvirex.app.models.settings.integrations.attentive.AttentiveIntegration::class.java
        // route and store-locator are keyed by literal names rather than by IntegrationValues
        // entries.
        Integration.types["route"] = co.belvirex.app.models.settings.integrations.orderprotection.OrderProtectionIntegration::class.java
        Integration.types["store-locator"] = co.belvirex.app.models.settings.integrations.storelocator.StoreLocatorIntegration::class.java
        Integration.types[IntegrationValues.OKENDO.integrationName] = co.belvirex.app.models.settings.integrations.okendo.OkendoIntegration::class.java
    }

    /** The integrations the settings name (none before the configuration is loaded). */
    val integrationsFromSettings: List<Integration>
        @JvmName("integrationsFromSettings") get() = BelvirexConfiguration.settings?.getIntegrations(gson).orEmpty()

    /** The integrations the settings name, for callers written in the getter form. */
    fun getIntegrationsFromSettings(): List<Integration> = integrationsFromSettings

    /** The integration of [value], if the settings have it. */
    fun getIntegration(value: IntegrationValues): Integration? =
        integrationsFromSettings.firstOrNull { it.name == value.integrationName }

    /** The integration of [value], if the settings have it enabled. */
    fun getIntegrationIfEnabled(value: IntegrationValues): Integration? = getIntegration(value)?.takeIf { it.enabled }
}
