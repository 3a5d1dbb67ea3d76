package co.belvirex.commondomain.global

import co.belvirex.commondomain.settings.App
import co.belvirex.commondomain.settings.Settings
import co.belvirex.commondomain.themeoptions.ThemeOptions

/**
 * Everything here derives from app. Until app is set, settings and themeOptions read null and
 * multiBlocks empty; account creation reads on and quick add off.
 */
interface BelvirexConfigurationInterface {
    val app: App?

    /** The app's platform settings (theme options, setting config, integrations). */
    val settings: Settings?
        get() = app?.settings

    val themeOptions: ThemeOptions?
        get() = settings?.themeOptions

    /** The pages (tabs) of the home screen. */
    val multiBlocks: List<co.belvirex.commondomain.settings.MultiBlock>
        get() = settings?.multiBlocks.orEmpty()
    /** Whether shoppers may create an account in the app (on unless the theme options turn it off). */
    val isAccountCreationEnabled: Boolean
        get() = themeOptions?.isAccountCreationEnabled ?: true

    /** Whether product lists offer quick add to cart (off unless the theme options turn it on). */
    fun isQuickAddEnabled(): Boolean = themeOptions?.isQuickAddEnabled ?: false
}

/**
 * The platform configuration of the running app, set once it is fetched.
 */
object BelvirexConfiguration : BelvirexConfigurationInterface {
    /**
     * Null until the configuration is fetched. The derived values are getters, so they follow each
     * new app at once.
     */
    override var app: App? = null
}
