/*
 * Wraps a currency-change confirmation: the currency given at construction is formatted into the
 * message string, and showDialog passes DialogHelper the confirm and cancel labels along with the
 * two callbacks, one for each button action.
 */
package co.belvirex.app.utils.dialogs

import android.app.Activity
import co.belvirex.app.R
import co.belvirex.app.utils.helpers.DialogHelper

class CurrencyConfirmationDialog(
    private val currency: String,
    private val positiveCallBack: () -> Unit,
    private val negativeCallBack: () -> Unit
) {

    fun showDialog(activity: Activity) {
        // The alert is requested with isCancelable = false, and each button action is a lambda
        // that only invokes the matching constructor callback.
        DialogHelper.showAlertDialog(
            activity = activity,
            title = activity.getString(R.string.main_change_currency),
            message = activity.getString(R.string.main_change_currency_msg, currency),
            positiveButtonText = R.string.subscriptions_confirm,
            negativeButtonText = R.string.common_cancel,
            positiveButtonAction = { positiveCallBack.invoke()},
            negativeButtonAction = { negativeCallBack.invoke()},
            isCancelable = false
        )

    }
}
