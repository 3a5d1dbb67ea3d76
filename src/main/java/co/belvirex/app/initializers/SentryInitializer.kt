/*
 * Turns on Sentry error reporting at app start when the feature flag repository says it is
 * enabled, then tags the global scope with app and version details. configure first calls
 * SentryAndroid.init, taking the DSN from a LaunchDarkly flag value and the environment from
 * whether the build is production. The release comes from the internal version name. It then reads
 * the app ID, the app name resource and the version fields and writes them as scope tags, so
 * events captured afterwards carry them. The tags are set after init because, before init, the
 * static Sentry API does nothing.
 */
package co.belvirex.app.initializers

import android.app.Application
import co.belvirex.app.R
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.commondomain.BelvirexAppInitializer
import co.belvirex.commondomain.featureflags.FeatureFlagRepository
import co.belvirex.commondomain.featureflags.FeatureFlagRepositoryInterface
import co.belvirex.commondomain.featureflags.LaunchDarklyFeatureFlag
import co.belvirex.commondomain.featureflags.LaunchDarklyFeatureFlagInterface
import co.belvirex.commondomain.repositories.AppSwitchRepositoryInterface
import io.sentry.Sentry
import io.sentry.android.core.SentryAndroid

/**
 * Initializes the Sentry.
 */
internal class SentryInitializer(
    private val buildConfigUtil: BuildConfigUtil = BuildConfigUtil(),
    private val appSwitchRepository: AppSwitchRepositoryInterface = AppSwitchRepository(),
    private val featureFlagRepository: FeatureFlagRepositoryInterface = FeatureFlagRepository,
    private val launchDarklyFeatureFlag: LaunchDarklyFeatureFlagInterface = LaunchDarklyFeatureFlag()
) : BelvirexAppInitializer {
    /**
     * Tag names and environment labels; the two METADATA_VALUE strings are the only environments
     * this class ever sets.
     */
    companion object {
        /**
         * METADATA
         */
        const val METADATA_KEY_APP_ID: String = "appId"
        const val METADATA_KEY_APP_NAME: String = "appName"

        @Deprecated("This is now the same as developer version, but we should keep it around until we no longer rely on this custom index in Bugsnag")
        const val METADATA_KEY_VERSION_INTERNAL: String = "internalVersion"
        const val METADATA_KEY_VERSION_INTERNAL_CODE: String = "internalVersionCode"
        const val METADATA_KEY_VERSION_APPSTORE: String = "appStoreVersion"
        const val METADATA_VALUE_PRODUCTION: String = "Release"
        const val METADATA_VALUE_STAGING: String = "Debug"
    }

    override fun init(application: Application) {
        // With the flag off, Sentry is never initialised and no tags are written.
        if (featureFlagRepository.isSentryEnabled) {
            configure(application)
        }
    }

    private fun configure(application: Application) {
        SentryAndroid.init(application) { options ->
            options.setDsn(launchDarklyFeatureFlag.sentryDataSourceUrl)
            // Production builds report as Release and every other build as Debug; a test build's
            // events, for example, show environment Debug.
            options.setEnvironment(
                if (buildConfigUtil.isBelvirexProd) {
                    METADATA_VALUE_PRODUCTION
                } else {
                    METADATA_VALUE_STAGING
                }
            )
            // The release uses the same internal version name that is later tagged as
            // internalVersion.
            options.setRelease(buildConfigUtil.internalVersionName)
        }

        with(buildConfigUtil) {
            // Prepare tag values
            val appId = appSwitchRepository.getCurrentAppId()
            // Read from string resources, so it follows the app_name value of the resources in
            // use.
            val appName = ResourceRepository.getString(R.string.app_name)
            val internalVersion = internalVersionName
            // The this. prefix picks BuildConfigUtil's property rather than the local val of the
            // same name being declared here.
            val internalVersionCode = this.internalVersionCode.toString()
            val appStoreVersion = this.appStoreVersion


            // All values were read beforehand, so the lambda only copies five ready strings into
            // the scope.
            Sentry.configureScope { scope ->
                scope.setTag(METADATA_KEY_APP_ID, appId)
                scope.setTag(METADATA_KEY_APP_NAME, appName)
                scope.setTag(METADATA_KEY_VERSION_INTERNAL, internalVersion)
                scope.setTag(METADATA_KEY_VERSION_INTERNAL_CODE, internalVersionCode)
                scope.setTag(METADATA_KEY_VERSION_APPSTORE, appStoreVersion)
            }


        }

    }
}
