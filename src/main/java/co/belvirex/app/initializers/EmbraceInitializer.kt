/*
 * Starts the Embrace SDK at app launch when a stored preference turns it on, then attaches build
 * and app identity details as session properties. init only checks the preference.
 * configureEmbrace gets the Embrace singleton and starts it with the application context. It then
 * builds a key-to-string map from BuildConfigUtil fields plus the current app ID from the app
 * switch repository and sends each entry to the SDK. An IllegalStateException anywhere in that
 * sequence is caught, so app start-up carries on without Embrace data.
 */
package co.belvirex.app.initializers

import android.app.Application
import android.content.Context
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.commondomain.BelvirexAppInitializer
import co.belvirex.commondomain.repositories.AppSwitchRepositoryInterface
import io.embrace.android.embracesdk.Embrace

/**
 * Initializes the [Embrace] when it is active in the preferences.
 */
internal class EmbraceInitializer(
    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper.getInstance(),
    private val buildConfigUtil: BuildConfigUtil = BuildConfigUtil(),
    private val appSwitchRepository: AppSwitchRepositoryInterface = AppSwitchRepository(),
) : BelvirexAppInitializer {
    /**
     * Each of these eight keys appears once in the map in configureEmbrace, and renaming a string
     * renames the property seen in Embrace sessions.
     */
    companion object {

        /**
         * Custom session metadata keys.
         */
        const val METADATA_KEY_APPID = "appId"
        const val METADATA_KEY_APP_VERSION = "appVersion" // Internal version name.
        const val METADATA_KEY_VERSION_CODE = "versionCode" // Internal version code.
        const val METADATA_KEY_APP_PACKAGE = "appPackage"
        const val METADATA_KEY_PARSE_SERVER = "parse_server"
        const val METADATA_KEY_SHOPIFY_GRAPHQL_VERSION = "shopifyGraphQLVersion"
        const val METADATA_KEY_MOBILE_BELVIREX_URL = "mobileBelvirexUrl"

        /**
         * The key associated to the App Store semantic versioning.
         */
        const val METADATA_KEY_VERSION_APPSTORE: String = "appStoreVersion"
    }

    override fun init(application: Application) {
        // With the preference off, Embrace is never started and no property is sent.
        if (preferencesHelper.isEmbraceIoActive()) {
            configureEmbrace(context = application.applicationContext)
        }
    }

    private fun configureEmbrace(context: Context) {
        try {
            val embraceIo = Embrace.getInstance()
            // Start comes before any property; if it throws IllegalStateException, the catch skips
            // every property below.
            embraceIo.start(context)
            with(buildConfigUtil) {
                // The app ID is read at this moment, so it reflects whichever app is current
                // during start-up; the version code is numeric and is turned into text because the
                // map holds only strings.
                val metadata: Map<String, String> = mapOf(
                    /**
                     * Internal versioning.
                     */
                    METADATA_KEY_APP_VERSION to internalVersionName,
                    METADATA_KEY_VERSION_CODE to internalVersionCode.toString(),
                    METADATA_KEY_APP_PACKAGE to packageId,
                    /**
                     * Dynamically retrieve and pass the current App ID at runtime.
                     */
                    METADATA_KEY_APPID to appSwitchRepository.getCurrentAppId(),
                    /**
                     * App store version name.
                     */
                    METADATA_KEY_VERSION_APPSTORE to appStoreVersion,
                    /**
                     * Pass the Parse Server variable that the build is communicating with.
                     */
                    METADATA_KEY_PARSE_SERVER to parseServer,
                    /**
                     * Metadata for Shopify GraphQL
                     */
                    METADATA_KEY_SHOPIFY_GRAPHQL_VERSION to "2023-07",
                    METADATA_KEY_MOBILE_BELVIREX_URL to mobileBelvirexUrl
                )

                // Properties go out one at a time with the flag argument true, so an exception
                // part-way leaves the earlier entries already added.
                metadata.forEach { (key, value) ->
                    embraceIo.addSessionProperty(
                        key,
                        value,
                        true
                    )
                }
            }
        } catch (e: IllegalStateException) {
            // Ignore.
        }
    }
}
