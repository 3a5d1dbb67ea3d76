package co.belvirex.app.utils.pokos

import androidx.annotation.StringRes
import co.belvirex.app.R

/** Whether the checkout can ship to a shipping address's country. */
sealed class ShippingFieldValidation {

    object Valid : ShippingFieldValidation()

    sealed class Invalid(@StringRes val errorMessageRes: Int) : ShippingFieldValidation() {

        /** The store doesn't ship to the country. */
        object StoreDoesNotShipToCountry : Invalid(R.string.address_error_store_does_not_ship)
    }
}
