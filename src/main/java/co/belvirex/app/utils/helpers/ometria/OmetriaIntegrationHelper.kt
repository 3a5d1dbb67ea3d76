package co.belvirex.app.utils.helpers.ometria

import android.app.Application
import android.net.Uri
import co.belvirex.app.R
import co.belvirex.app.analytics.extensions.asMapOfStrings
import co.belvirex.app.analytics.managers.OmetriaAnalyticsManager
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.ometria.OmetriaIntegration
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.android.ometriasdk.core.Ometria
import com.android.ometriasdk.notification.OmetriaNotification
import javax.inject.Inject

/**
 * A helper class for managing the Ometria integration.
 *
 * This class is responsible for initializing the Ometria SDK and managing the connection
 * between the app and Ometria. It uses the [IntegrationHelper] to get the Ometria integration
 * from the app's settings and the [PreferencesHelperInterface] to persist the integration's
 * enabled status and API key.
 *
 * @property application The application instance.
 * @property integrationHelper The integration helper for managing integrations.
 * @property preferencesHelper The preferences helper for managing user preferences.
 * @property ometriaAnalyticsManager The Ometria analytics manager for tracking events.
 */
class OmetriaIntegrationHelper @Inject constructor(
    var application: Application,
    private val integrationHelper: IntegrationHelper,
    private val preferencesHelper: PreferencesHelperInterface,
    private val ometriaAnalyticsManager: OmetriaAnalyticsManager
) : OmetriaIntegrationHelperInterface {

    // Flag to determine if the integration is initialized.
    private var initialized: Boolean = false

    // The singleton instance of the Ometria SDK.
    override val instance: Ometria?
        get() = if (initialized) Ometria.instance() else null

    /**
     * Initializes the Ometria integration helper.
     *
     * This method checks for a valid API key and whether the Ometria integration is enabled
     * in the app's settings. If both are present and valid, it initializes the Ometria SDK
     * and sets the notification interaction handler.
     *
     * Prerequisites to enable Ometria:
     * - A valid API key must be present in the app's settings.
     * - The Ometria integration must be enabled by the merchant.
     */
    override fun init() {
        // A null or blank key, or a disabled flag, leaves initialized false and instance null.
        preferencesHelper.getOmetriaApiKey()?.let { apiKey ->
            if (apiKey.isNotBlank() && preferencesHelper.isOmetriaEnabled) {
                // Prerequisites to enable Ometria:
                // - A valid API key must be present in the app's settings
                // - The Ometria integration must be enabled by the merchant
                Ometria.initialize(application, apiKey, R.mipmap.ic_launcher)
                    .setNotificationInteractionHandler(this)
                // Set only after initialize and the handler setup, so instance never returns an
                // unconfigured SDK.
                initialized = true
            }
        }
    }

    /**
     * Persists the Ometria integration enabled status and API key from the app's settings.
     */
    override fun persistIntegrationEnabled() {
        // Disabled Ometria entries are skipped and the first enabled one wins, so a match always
        // has enabled true.
        val ometriaIntegration =
            integrationHelper.integrationsFromSettings.filterIsInstance<OmetriaIntegration>()
                .firstOrNull { it.enabled }

        // Stores false when no enabled Ometria integration exists.
        preferencesHelper.setOmetriaEnabled(ometriaIntegration?.enabled.orFalse())
        // Stores a null key when nothing matched, so the next init skips setup.
        preferencesHelper.setOmetriaApiKey(ometriaIntegration?.key)
    }

    /**
     * Sets the logged-in user in the Ometria analytics manager.
     */
    override fun setUser(email: String, customerId: String) {
        // Unlike the other calls here, this does not check initialized.
        ometriaAnalyticsManager.setupLoggedInUser(email, customerId)
    }

    /**
     * Handles notification interactions to deep link the user.
     */
    override fun onNotificationInteraction(ometriaNotification: OmetriaNotification) {
        // A null tracking payload yields an empty map.
        val data = hashMapOf<String, String>().apply {
            putAll(ometriaNotification.tracking?.asMapOfStrings().orEmpty())
        }

        // The application context is used because no activity is available here; a missing deep
        // link URL passes a null Uri.
        MainNavigator.openMainActivity(
            application.applicationContext,
            data,
            ometriaNotification.deepLinkActionUrl?.let { Uri.parse(it) }
        )
    }
}
