package co.belvirex.app.initializers

import android.app.Application
import co.belvirex.app.utils.featureflags.FeatureFlagListeners
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.commondomain.BelvirexAppInitializer
import co.belvirex.commondomain.repositories.AppSwitchRepositoryInterface
import com.launchdarkly.sdk.ContextKind
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.android.Components
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig

/**
 * Helper object for [LDClient]. Initializes the client with a global anonymous user key.
 */
internal class LaunchDarklyInitializer(
    private val appSwitchRepository: AppSwitchRepositoryInterface = AppSwitchRepository(),
    private val buildConfig: BuildConfigUtil = BuildConfigUtil()
) : BelvirexAppInitializer {

    /**
     * One fixed key serves every install, so flag targeting cannot tell devices or apps apart by
     * context key.
     */
    companion object {
        /**
         * Global anonymous user key. This is explicitly used for all app instances instead of
         * the current app ID.
         */
        const val BELVIREX_GLOBAL_ANONYMOUS_USER_KEY: String = "belvirex-global-anonymous-user-key-01"

        /**
         * LaunchDarkly environment key for Belvirex Production app.
         */
        const val LAUNCHDARKLY_MOBILE_PROD_ENV_KEY: String = "YOUR_LAUNCHDARKLY_PROD_MOBILE_KEY"

        /**
         * LaunchDarkly environment key for Belvirex Test app.
         */
        const val LAUNCHDARKLY_MOBILE_TEST_ENV_KEY: String = "YOUR_LAUNCHDARKLY_TEST_MOBILE_KEY"
    }

    override fun init(application: Application) {
        // isBelvirexProd alone selects the production key. Every other build uses the test
        // environment.
        val ldConfig = LDConfig.Builder(LDConfig.Builder.AutoEnvAttributes.Enabled)
            .mobileKey(
                if(buildConfig.isBelvirexProd) LAUNCHDARKLY_MOBILE_PROD_ENV_KEY else LAUNCHDARKLY_MOBILE_TEST_ENV_KEY
            )
            .applicationInfo(
                Components.applicationInfo()
                    .applicationId(appSwitchRepository.getCurrentAppId())
                    .applicationVersion(buildConfig.internalVersionName)
                    .applicationVersionName(buildConfig.internalVersionName)
            )
            .build()

        /**
         * Explicitly set the user key to an anonymous value and not the current App ID.
         */
        val ldContext = LDContext.builder(ContextKind.DEFAULT, BELVIREX_GLOBAL_ANONYMOUS_USER_KEY)
            .anonymous(true)
            .build()

        // A wait of 0 seconds returns immediately. Flags read before the first fetch completes
        // come from cache or defaults, and the initializers that run next are affected.
        LDClient.init(application, ldConfig, ldContext, 0)

        //Initialize LD Listeners
        FeatureFlagListeners()
    }

}
