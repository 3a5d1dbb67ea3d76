// Stand-in for LaunchDarkly's Android SDK (com.launchdarkly:launchdarkly-android-client-sdk), which Maven Central
// does not serve. No flag service stands behind it, so every flag answers the caller's fallback value.
package com.launchdarkly.sdk.android

interface LDClientInterface {
    fun boolVariation(flagKey: String, defaultValue: Boolean): Boolean
    fun intVariation(flagKey: String, defaultValue: Int): Int
    fun doubleVariation(flagKey: String, defaultValue: Double): Double
    fun stringVariation(flagKey: String, defaultValue: String): String
}

class LDClient private constructor() : LDClientInterface {

    override fun boolVariation(flagKey: String, defaultValue: Boolean) = defaultValue

    override fun intVariation(flagKey: String, defaultValue: Int) = defaultValue

    override fun doubleVariation(flagKey: String, defaultValue: Double) = defaultValue

    override fun stringVariation(flagKey: String, defaultValue: String) = defaultValue

    companion object {
        private val instance = LDClient()

        @JvmStatic
        fun get(): LDClient = instance

        /** Starts the client; here it only returns the one client, already "initialized". */
        @JvmStatic
        fun init(
            application: android.app.Application,
            config: LDConfig,
            context: com.launchdarkly.sdk.LDContext,
            startWaitSeconds: Int,
        ): LDClient = instance
    }
}
