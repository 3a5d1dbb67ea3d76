package co.belvirex.app.utils.helpers

import android.app.Activity
import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * Builds and shows AlertDialogs. Every method shows the dialog except getCheckoutQueueDialog,
 * which returns the builder for the caller to show.
 */
object DialogHelper {

    /** The request code of the sign-in that [showSessionRequiredToTrackFavsAlertDialog] opens. */
    const val SIGN_IN_TO_TRACK_FAVORITES_REQUEST_CODE = 1064

    /**
     * Tells a signed-out shopper that favourites need an account ([message]); "sign in" opens the sign-in screen for a
     * result ([SIGN_IN_TO_TRACK_FAVORITES_REQUEST_CODE]) from [source].
     */
    fun showSessionRequiredToTrackFavsAlertDialog(
        activity: Activity,
        message: String,
        source: com.belvirex.tracker.events.AccountCreateSource?,
        product: co.belvirex.analyticsmodels.ProductAnalyticsModel?,
    ) {
        // The negative button only closes the dialog; it opens no sign-in.
        showAlertDialog(
            activity,
            activity.getString(co.belvirex.app.R.string.common_sign_in),
            message,
            positiveButtonText = co.belvirex.app.R.string.common_sign_in,
            negativeButtonText = co.belvirex.app.R.string.common_cancel,
            positiveButtonAction = {
                co.belvirex.app.utils.navigation.UserAuthenticationNavigator.openLoginForResult(
                    activity, SIGN_IN_TO_TRACK_FAVORITES_REQUEST_CODE, source
                )
            },
        )
    }

    /**
     * Shows [messageRes] as an error; [onDismiss] runs once the dialog is closed.
     */
    fun showErrorDialog(context: Context, @StringRes messageRes: Int, onDismiss: (() -> Unit)? = null) {
        // The null listener still closes the dialog on OK. onDismiss runs however it closes: OK,
        // back or outside tap.
        AlertDialog.Builder(context)
            .setMessage(messageRes)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { onDismiss?.invoke() }
            .show()
    }

    /**
     * Same as the string-resource version, with the message given as text.
     */
    fun showErrorDialog(context: Context, message: String, onDismiss: (() -> Unit)? = null) {
        AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { onDismiss?.invoke() }
            .show()
    }

    /** An alert with up to two buttons: [firstButtonText] (positive) and [secondButtonText] (negative). */
    fun showAlertDialog(
        context: Context,
        title: String?,
        description: String,
        @StringRes firstButtonText: Int? = null,
        @StringRes secondButtonText: Int? = null,
        firstClickListener: () -> Unit = {},
        secondClickListener: () -> Unit = {},
        cancelable: Boolean = true
    ) {
        // A null title shows no title. The second button appears only when secondButtonText is
        // given.
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(description)
            .setPositiveButton(firstButtonText ?: android.R.string.ok) { _, _ -> firstClickListener() }
            .apply { secondButtonText?.let { setNegativeButton(it) { _, _ -> secondClickListener() } } }
            .setCancelable(cancelable)
            .show()
    }

    /** Shows [message]; [positiveListener] runs on OK, [onDismissListener] once the dialog is closed. */
    fun showAlertDialog(context: Context, message: String, positiveListener: () -> Unit, onDismissListener: () -> Unit) {
        // positiveListener runs before onDismissListener, since OK also dismisses the dialog.
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> positiveListener() }
            .setOnDismissListener { onDismissListener() }
            .show()
    }

    /**
     * The same dialog as the Context version, with the title optional and the buttons named
     * positive and negative.
     */
    fun showAlertDialog(
        activity: Activity,
        title: String? = null,
        message: String,
        @StringRes positiveButtonText: Int? = null,
        @StringRes negativeButtonText: Int? = null,
        positiveButtonAction: () -> Unit = {},
        negativeButtonAction: () -> Unit = {},
        isCancelable: Boolean = true
    ) {
        // Without cancelable, back and outside taps can't close it; only a button can.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButtonText ?: android.R.string.ok) { _, _ -> positiveButtonAction() }
            .apply { negativeButtonText?.let { setNegativeButton(it) { _, _ -> negativeButtonAction() } } }
            .setCancelable(isCancelable)
            .show()
    }

    /** A single-choice list of [list] under [titleRes]; [onItemSelected] gets the item picked. */
    fun <T> showListPickerDialog(
        context: Context,
        @StringRes titleRes: Int,
        list: List<T>,
        selectedIndex: Int,
        itemDescriptionRetriever: (T) -> String,
        onItemSelected: (T) -> Unit,
    ) {
        // There is no OK button: a tap picks the item at once. A selectedIndex of -1 shows nothing
        // checked.
        AlertDialog.Builder(context)
            .setTitle(titleRes)
            .setSingleChoiceItems(list.map(itemDescriptionRetriever).toTypedArray(), selectedIndex) { dialog, which ->
                onItemSelected(list[which])
                // The dialog is dismissed only after onItemSelected has run.
                dialog.dismiss()
            }
            .show()
    }

    /** A number picker from [minValue] to [maxValue] under [titleRes]; [onItemSelected] gets the number picked. */
    fun showIntegerPickerDialog(
        context: Context,
        @StringRes titleRes: Int,
        minValue: Int,
        maxValue: Int,
        indexToSelect: Int,
        onItemSelected: (Int) -> Unit,
    ) {
        // NumberPicker rejects a negative minValue or maxValue. The value is set after the range,
        // so it is clamped to [minValue, maxValue].
        val picker = android.widget.NumberPicker(context).apply {
            this.minValue = minValue
            this.maxValue = maxValue
            value = indexToSelect
        }
        AlertDialog.Builder(context)
            .setTitle(titleRes)
            .setView(picker)
            .setPositiveButton(android.R.string.ok) { _, _ -> onItemSelected(picker.value) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * A dialog asking for one value (e.g. an email): [positiveAction] gets the value entered and the field's hint.
     */
    fun inputDialog(
        activity: Activity,
        message: String,
        positiveMessage: String,
        backgroundUrl: String?,
        @androidx.annotation.DrawableRes placeholderDrawable: Int,
        placeholderText: String,
        hasCenteredText: Boolean,
        positiveAction: (Pair<String, String>) -> Unit,
    ): co.belvirex.commonui.databinding.DialogInputBinding {
        // The binding is returned so the caller can read or update the field while the dialog is
        // open.
        val binding = co.belvirex.commonui.databinding.DialogInputBinding.inflate(activity.layoutInflater)
        // The hint is also passed back to positiveAction as the second element of the pair.
        binding.input.hint = placeholderText
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setView(binding.root)
            .setPositiveButton(positiveMessage) { _, _ -> positiveAction(binding.input.text.toString() to placeholderText) }
            .show()
        return binding
    }

    /** The discount code dialog: the codes applied so far as pills (a tap on one removes it). */
    fun inputDialog(
        activity: Activity,
        message: String,
        buttonText: String,
        backgroundColor: String?,
        @androidx.annotation.DrawableRes drawableResId: Int,
        hint: String,
        apply: (Pair<String, String>) -> Unit,
        inlineSelectorPillListener: co.belvirex.commonui.listeners.InlineSelectorPillListener,
        discountPills: List<co.belvirex.commonui.viewitems.InlineSelectorPillViewItem>,
        @androidx.annotation.StyleRes dialogTheme: Int,
    ): co.belvirex.commonui.databinding.DialogInputBinding =
        inputDialog(activity, message, buttonText, backgroundColor, drawableResId, hint, false, apply).apply {
            // Pills are set on the dialog built above, after it is already showing.
            inlineDiscountCodes.init(inlineSelectorPillListener)
            inlineDiscountCodes.setPills(discountPills)
            // With no codes applied, the pill row takes no space.
            inlineDiscountCodes.visibility = if (discountPills.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
        }

    /** Tells the shopper the checkout is queued, with the cart's images; [onCancel] leaves the queue. */
    fun getCheckoutQueueDialog(activity: Activity, images: List<String>, onCancel: () -> Unit): AlertDialog.Builder =
        AlertDialog.Builder(activity)
            .setMessage(co.belvirex.app.R.string.cart_checkout_queue_message)
            .setCancelable(false)
            .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel() }

    /** Lets the shopper pick how to pay among [validMethods]. */
    fun showPaymentOptionsDialog(
        context: Context,
        validMethods: List<co.belvirex.commondomain.enums.payment.PaymentType>,
        paymentOptionSelected: (co.belvirex.commondomain.enums.payment.PaymentType) -> Unit,
    ) {
        // Labels are the enum names with underscores as spaces: "X_Y" shows as "X Y". A tap closes
        // the list.
        AlertDialog.Builder(context)
            .setItems(validMethods.map { it.name.replace('_', ' ') }.toTypedArray()) { _, which -> paymentOptionSelected(validMethods[which]) }
            .show()
    }

    /** Lets the shopper pick shipping to their address or pickup in store. */
    fun showShippingOptionsDialog(
        context: Context,
        shippingOptionSelected: (co.belvirex.commonui.enums.ShippingSelection) -> Unit,
    ) {
        // The row index picks from this array, so the adapter must list options in the same order.
        val options = co.belvirex.commonui.enums.ShippingSelection.values()
        AlertDialog.Builder(context)
            .setAdapter(co.belvirex.app.utils.adapters.ShippingOptionsAdapter(context, options)) { _, which -> shippingOptionSelected(options[which]) }
            .show()
    }
}
