/*
 * Holds, for each confirmation question, string resources for an optional title, the message and
 * the confirm button label.
 */
package co.belvirex.app.subscriptions.utils.enums

import androidx.annotation.StringRes
import co.belvirex.app.R

/** The questions the subscription details ask before a change; [confirmationAction] runs on the positive answer. */
enum class ConfirmationDialogType(
    @StringRes val titleRes: Int?,
    @StringRes val messageRes: Int,
    @StringRes val confirmationTextRes: Int,
) {
    SKIP(R.string.subscriptions_skip_next_charge, R.string.subscriptions_skip_message, R.string.subscriptions_confirm),
    UNSKIP(R.string.subscriptions_unskip_next_charge, R.string.subscriptions_unskip_message, R.string.subscriptions_confirm),
    DEACTIVATE(R.string.subscriptions_deactivate, R.string.subscriptions_deactivate_message, R.string.subscriptions_confirm),
    REACTIVATE(R.string.subscriptions_reactivate, R.string.subscriptions_reactivate_message, R.string.subscriptions_confirm),
    /**
     * The only question without a title, and the only one with a different confirm label.
     */
    LEAVE_UNSAVED(null, R.string.subscriptions_leave_unsaved_message, R.string.subscriptions_leave);

    /**
     * Stored on the enum constant, so there is one action per type shared by all its users;
     * setting it replaces the earlier action, and the default does nothing.
     */
    var confirmationAction: () -> Unit = {}
}
