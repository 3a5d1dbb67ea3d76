/*
 * Builds intents for the two checkout screens and picks between them from a CheckoutNavigation
 * value. Both activities are addressed by class-name string under the caller's package, so this
 * module compiles without them. CheckoutCompletedContract lets a caller launch either checkout
 * through the Activity Result API and read back a Boolean.
 */
package co.belvirex.app.utils.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import co.belvirex.app.utils.sealeds.CheckoutNavigation
import co.belvirex.commondomain.enums.payment.PaymentType

/**
 * The checkout screens (feature classes, started by name): the native checkout and the web checkout.
 */
object CheckoutNavigator {

    private const val CHECKOUT_ACTIVITY = "co.belvirex.app.checkout.modules.checkout.CheckoutActivity"
    private const val WEB_CHECKOUT_ACTIVITY = "co.belvirex.app.checkout.modules.webcheckout.WebCheckoutActivity"

    fun getCheckoutIntent(context: Context, paymentType: PaymentType): Intent =
        Intent().setClassName(context.packageName, CHECKOUT_ACTIVITY).putExtra("paymentType", paymentType)

    /**
     * The headers map travels as a Serializable extra together with the URL and the payment type.
     */
    fun getWebCheckoutIntent(
        context: Context,
        checkoutUrl: String,
        headers: HashMap<String, String>,
        paymentType: PaymentType,
    ): Intent = Intent().setClassName(context.packageName, WEB_CHECKOUT_ACTIVITY)
        .putExtra("url", checkoutUrl)
        .putExtra("headers", headers)
        .putExtra("paymentType", paymentType)

    /** Opens the checkout the navigation names; the result is whether the order was placed. */
    class CheckoutCompletedContract : ActivityResultContract<CheckoutNavigation, Boolean>() {
        // Each CheckoutNavigation case maps to its own intent, so a new case must be added to this
        // when.
        override fun createIntent(context: Context, input: CheckoutNavigation): Intent = when (input) {
            is CheckoutNavigation.NativeCheckout -> getCheckoutIntent(context, input.paymentType)
            is CheckoutNavigation.WebCheckout -> getWebCheckoutIntent(context, input.url, input.headers, input.paymentType)
        }

        // Only RESULT_OK counts as a placed order. A cancel or any other code gives false, and the
        // returned intent is ignored.
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
    }
}
