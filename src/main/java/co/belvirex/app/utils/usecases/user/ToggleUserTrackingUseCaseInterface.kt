package co.belvirex.app.utils.usecases.user

/**
 * Turns third-party tracking of the shopper on or off.
 */
interface ToggleUserTrackingUseCaseInterface {
    /**
     * true opts the shopper out of third-party tracking; false opts back in.
     */
    operator fun invoke(isOptedOut: Boolean)
}
