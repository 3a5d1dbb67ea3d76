package co.belvirex.commondomain.global

import co.belvirex.commondomain.settings.App

interface BelvirexConfigurationInterface {
    val app: App?
}

/**
 * The platform configuration of the running app, set once it is fetched.
 */
object BelvirexConfiguration : BelvirexConfigurationInterface {
    override var app: App? = null
}
