package co.belvirex.app.initializers

import android.app.Application
import android.content.pm.PackageManager
import co.belvirex.commondomain.BelvirexAppInitializer
import co.belvirex.commondomain.featureflags.FeatureFlagRepository
import co.belvirex.commondomain.featureflags.FeatureFlagRepositoryInterface
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Configuration

/**
 * Starts Bugsnag error reporting when the app configuration enables it and the manifest holds the Bugsnag API key
 * (`com.bugsnag.android.API_KEY` meta-data); without a key there is nothing to report to, and Bugsnag is not started.
 */
internal class BugsnagInitializer(
    private val featureFlagRepository: FeatureFlagRepositoryInterface = FeatureFlagRepository
) : BelvirexAppInitializer {

    companion object {
        const val API_KEY_METADATA: String = "com.bugsnag.android.API_KEY"
    }

    override fun init(application: Application) {
        // The flag is checked first, so a disabled app skips the PackageManager lookup; a blank
        // key counts as missing, the same as absent meta-data.
        if (!featureFlagRepository.isBugsnagEnabled || apiKey(application).isNullOrBlank()) {
            return
        }
        // Configuration.load reads the key from the same manifest meta-data that the check above
        // inspected.
        Bugsnag.start(application, Configuration.load(application))
    }

    private fun apiKey(application: Application): String? {
        return try {
            application.packageManager
                .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
                .metaData
                ?.getString(API_KEY_METADATA)
        } catch (e: PackageManager.NameNotFoundException) {
            // A failed lookup is treated as a missing key, so startup continues without Bugsnag
            // instead of crashing.
            null
        }
    }
}
