package co.belvirex.app.account.modules.myAccount.deleteAccount

import co.belvirex.app.R

/**
 * Each state fixes whether the buttons are enabled, so the view reads one flag instead of matching
 * states; only Loaded and Error allow input, letting a failed deletion be retried.
 */
sealed class DeleteAccountUIState(
    val buttonsEnabled: Boolean
) {
    /**
     * The initial state when the screen is loaded.
     * The delete button is enabled.
     */
    object Loaded: DeleteAccountUIState(buttonsEnabled = true)

    /**
     * The state when the account deletion is in progress.
     * The delete button is disabled.
     */
    object Loading: DeleteAccountUIState(buttonsEnabled = false)

    /**
     * The state when the account deletion is successful.
     * The delete button is disabled after deletion.
     */
    data class Success(
        val message: Int = R.string.account_delete_success
    ): DeleteAccountUIState(buttonsEnabled = false)

    /**
     * The state when the account deletion fails.
     * The delete button is enabled again.
     */
    data class Error(
        val message: Int = R.string.common_error_message_default
    ): DeleteAccountUIState(buttonsEnabled = true)
}
