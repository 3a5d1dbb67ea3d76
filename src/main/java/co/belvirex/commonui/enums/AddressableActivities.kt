package co.belvirex.commonui.enums

import android.content.Intent

/**
 * This enum is used to keep track of the activities within the application, started by class name.
 */
enum class AddressableActivities(val pathToClass: String) {
    /**
     * Class names are plain strings, so moving or renaming a class is not caught at compile time;
     * starting the intent then fails at run time.
     */
    ADD_FAVORITE_TO_CART_ACTIVITY("co.belvirex.app.cart.modules.addfavoritetocart.AddFavoriteToCartActivity"),
    BILLING_ADDRESS_ACTIVITY("co.belvirex.app.address.modules.billing.BillingAddressActivity"),
    /**
     * This entry opens the web view activity; the entry name and the class name differ.
     */
    CHECKOUT_CHALLENGE_ACTIVITY("co.belvirex.app.modules.webview.WebViewActivity"),
    CREATE_SUBSCRIPTION_ADDRESS_ACTIVITY("co.belvirex.app.address.modules.subscription.create.CreateSubscriptionAddressActivity"),
    EDIT_SUBSCRIPTION_ADDRESS_ACTIVITY("co.belvirex.app.address.modules.subscription.edit.EditSubscriptionAddressActivity"),
    MAIN_ACTIVITY("co.belvirex.app.MainActivity"),
    REFERRAL_ACTIVITY("co.belvirex.app.referral.ReferralActivity"),
    SHIPPING_ADDRESS_ACTIVITY("co.belvirex.app.address.modules.shipping.ShippingAddressActivity"),
    SMS_OPT_IN_ACTIVITY("co.belvirex.app.smsoptin.SmsOptInActivity"),
    STORE_LOCATOR_ACTIVITY("co.belvirex.app.storeLocator.modules.StoreLocatorActivity"),
    UGC_ACTIVITY("co.belvirex.app.ugc.ui.UGCActivity");

    /**
     * An intent for this activity in the application whose package name is [packageName].
     */
    fun getIntentFor(packageName: String): Intent = Intent().setClassName(packageName, pathToClass)

}
