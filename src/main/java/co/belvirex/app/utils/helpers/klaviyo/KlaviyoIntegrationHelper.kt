package co.belvirex.app.utils.helpers.klaviyo

import android.app.Application
import android.content.Context
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.commondomain.commerce.BelvirexCustomer
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.google.firebase.messaging.FirebaseMessaging
import com.klaviyo.analytics.Klaviyo
import com.klaviyo.analytics.model.Profile
import com.klaviyo.analytics.model.ProfileKey
import javax.inject.Inject

/**
 * A helper class for managing the Klaviyo integration.
 *
 * This class is responsible for initializing the Klaviyo SDK and managing the Klaviyo profile
 * for the currently logged in user.
 *
 * @property analyticsHelper The analytics helper for tracking events.
 * @property application The application instance.
 * @property buildConfigUtil The build config utility.
 * @property context The context of the application.
 * @property integrationHelper The integration helper for managing integrations.
 * @property preferencesHelper The preferences helper for managing user preferences.
 */
class KlaviyoIntegrationHelper @Inject constructor(
    val analyticsHelper: AnalyticsInterface,
    var application: Application,
    val buildConfigUtil: BuildConfigUtil,
    val context: Context,
    private val integrationHelper: IntegrationHelper,
    private val preferencesHelper: PreferencesHelperInterface,
) : KlaviyoIntegrationHelperInterface {

    // Flag to determine if the integration is initialized.
    private var initialized = false

    // The singleton instance of the Klaviyo SDK.
    override val instance: Klaviyo?
        get() = if (initialized) Klaviyo else null

    /**
     * Initializes the Klaviyo integration helper.
     *
     * This method checks for a valid API key and if Klaviyo is enabled in the
     * preferences.
     * If the conditions are met, it initializes the Klaviyo SDK, registers the activity lifecycle
     * callbacks and sets [initialized] to `true`.
     */
    override fun init() {
        // A null or blank key, or a disabled flag, leaves initialized false, so instance stays
        // null and every other method here does nothing.
        preferencesHelper.getKlaviyoApiKey()?.let { apiKey ->
            if (apiKey.isNotBlank() && preferencesHelper.isKlaviyoEnabled) {
                Klaviyo
                    .initialize(apiKey, context)

                // The SDK is given the application's activity lifecycle events so it can follow
                // which activities are started and stopped.
                application.registerActivityLifecycleCallbacks(Klaviyo.lifecycleCallbacks)
                // Set only after initialize returns, so instance never exposes the SDK before it
                // has an API key.
                initialized = true
            }
        }
    }

    /**
     * Persists the Klaviyo integration enabled status and API key from the store's settings.
     */
    override fun persistIntegrationEnabled() {
        // A missing Klaviyo integration stores false, which keeps the next init from starting the
        // SDK.
        preferencesHelper.setKlaviyoEnabled(
            integrationHelper.getIntegration(IntegrationValues.KLAVIYO)?.enabled.orFalse()
        )
        // A missing integration stores a null key, so init skips setup even if the enabled flag
        // were set.
        preferencesHelper.setKlaviyoApiKey(
            integrationHelper.getIntegration(IntegrationValues.KLAVIYO)?.key
        )
    }

    /**
     * Sets the Klaviyo user profile with the given [customer] data.
     *
     * If the integration is not initialized or the customer is null, this method does nothing.
     */
    override fun setUser(customer: BelvirexCustomer?) {
        if (!initialized) return

        // A null customer leaves the current Klaviyo profile unchanged.
        customer?.let {
            val profile = mapToKlaviyoProfile(customer)
            instance?.setProfile(profile)
            // Runs after setProfile, so the token request starts once the new profile is in place.
            setPushToken()
        }
    }

    /**
     * Fetches the Firebase Cloud Messaging (FCM) token and sets it on the Klaviyo profile.
     */
    override fun setPushToken() {
        // The token arrives asynchronously; only success is handled, so a failed fetch leaves the
        // push token unchanged.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            instance?.setPushToken(token)
        }
    }

    /**
     * Logs out the current user from the Klaviyo SDK.
     *
     * This resets the profile and clears any user-specific data.
     */
    override fun logout() {
        // Does nothing when the SDK was never initialized.
        instance?.resetProfile()
    }

    /**
     * Maps a [BelvirexCustomer] object to a Klaviyo [Profile] object.
     *
     * Missing address and name fields are mapped to empty strings.
     *
     * @param customer The [BelvirexCustomer] to map.
     * @return A Klaviyo [Profile] object.
     */
    private fun mapToKlaviyoProfile(customer: BelvirexCustomer): Profile {
        // Missing optional fields are sent as empty strings rather than left out; email and id are
        // passed as they are.
        return Profile(
            mapOf(
                ProfileKey.EMAIL to customer.email,
                ProfileKey.ADDRESS1 to customer.address?.street.orEmpty(),
                ProfileKey.ADDRESS2 to customer.address?.unit.orEmpty(),
                ProfileKey.CITY to customer.address?.city.orEmpty(),
                ProfileKey.COUNTRY to customer.address?.countryName.orEmpty(),
                ProfileKey.ORGANIZATION to customer.address?.company.orEmpty(),
                ProfileKey.PHONE_NUMBER to customer.address?.phone.orEmpty(),
                ProfileKey.ZIP to customer.address?.zipcode.orEmpty(),
                ProfileKey.LAST_NAME to customer.lastName.orEmpty(),
                ProfileKey.FIRST_NAME to customer.firstName.orEmpty(),
                ProfileKey.EXTERNAL_ID to customer.id,
            )
        )
    }

    companion object {
        const val API_KEY_HEADER = "Klaviyo-API-Key"
    }
}
