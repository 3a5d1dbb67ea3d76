package co.belvirex.app.utils

/**
 * The app's platform configuration: the same one as the shared domain layer's.
 */
typealias BelvirexConfiguration = co.belvirex.commondomain.global.BelvirexConfiguration

/**
 * The interface is aliased the same way, so the app's names and the domain layer's names can be
 * used interchangeably.
 */
typealias BelvirexConfigurationInterface = co.belvirex.commondomain.global.BelvirexConfigurationInterface
