// Stand-in for LaunchDarkly's Android SDK (com.launchdarkly:launchdarkly-android-client-sdk), which Maven Central
// does not serve: the client configuration, kept as given and read by nothing.
package com.launchdarkly.sdk.android

class LDConfig private constructor(
    val mobileKey: String?,
    val applicationInfo: ApplicationInfoBuilder?,
) {

    class Builder(private val autoEnvAttributes: AutoEnvAttributes) {
        private var mobileKey: String? = null
        private var applicationInfo: ApplicationInfoBuilder? = null

        enum class AutoEnvAttributes { Enabled, Disabled }

        fun mobileKey(mobileKey: String): Builder = apply { this.mobileKey = mobileKey }

        fun applicationInfo(applicationInfo: ApplicationInfoBuilder): Builder =
            apply { this.applicationInfo = applicationInfo }

        fun build(): LDConfig = LDConfig(mobileKey, applicationInfo)
    }
}

/** The application metadata given to the SDK. */
class ApplicationInfoBuilder {
    var applicationId: String? = null
        private set
    var applicationVersion: String? = null
        private set
    var applicationVersionName: String? = null
        private set

    fun applicationId(id: String?): ApplicationInfoBuilder = apply { applicationId = id }

    fun applicationVersion(version: String?): ApplicationInfoBuilder = apply { applicationVersion = version }

    fun applicationVersionName(name: String?): ApplicationInfoBuilder = apply { applicationVersionName = name }
}

object Components {
    @JvmStatic
    fun applicationInfo(): ApplicationInfoBuilder = ApplicationInfoBuilder()
}
