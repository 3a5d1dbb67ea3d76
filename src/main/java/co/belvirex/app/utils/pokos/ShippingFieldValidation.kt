package co.belvirex.app.utils.pokos

import androidx.annotation.StringRes
import co.belvirex.app.R

/** Whether the checkout can ship to a shipping address's country. */
sealed class ShippingFieldValidation {

    /**
     * The country can be shipped to.
     */
    object Valid : ShippingFieldValidation()

    /**
     * Each failure carries the string resource of the message to show.
     */
    sealed class Invalid(@StringRes val errorMessageRes: Int) : ShippingFieldValidation() {

        /** An item of the cart can't be shipped to the country. */
        object ProductDoesNotShipToCountry : Invalid(R.string.checkout_product_does_not_ship)

        /** The store doesn't ship to the country. */
        object StoreDoesNotShipToCountry : Invalid(R.string.checkout_store_does_not_ship)
    }
}
