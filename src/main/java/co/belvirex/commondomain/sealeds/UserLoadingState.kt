package co.belvirex.commondomain.sealeds

/** Whether the signed-in customer is loaded. */
sealed class UserLoadingState {
    object NotLoaded : UserLoadingState()

    object Loaded : UserLoadingState()
}
