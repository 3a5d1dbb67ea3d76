package co.belvirex.commondomain.sealeds

/**
 * Whether a customer is signed in: [Loaded] after a log in or sign up, [NotLoaded] when signed out,
 * [LoadFailure] when signing in failed.
 */
sealed class UserLoadingState {
    /**
     * Plain objects with no data, so compare states with == or is.
     */
    object NotLoaded : UserLoadingState()

    object LoadFailure : UserLoadingState()

    object Loaded : UserLoadingState()
}
