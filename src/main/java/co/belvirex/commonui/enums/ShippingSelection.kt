/*
 * Lists the two ways an order can reach the shopper. Each entry carries the drawable, title string
 * and message string that a screen shows for that choice.
 */
package co.belvirex.commonui.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import co.belvirex.commonui.R

/**
 * The ways the shopper can choose to get the order.
 */
enum class ShippingSelection(
    @DrawableRes val imageResource: Int,
    @StringRes val titleResource: Int,
    @StringRes val messageResource: Int
) {
    /**
     * Entries keep their declaration order in values(), so SHIP_TO_ME comes first.
     */
    SHIP_TO_ME(
        R.drawable.ic_ship_to_me,
        R.string.shipping_selection_ship_to_me_title,
        R.string.shipping_selection_ship_to_me_message
    ),
    SHIP_TO_STORE(
        R.drawable.ic_ship_to_store,
        R.string.shipping_selection_ship_to_store_title,
        R.string.shipping_selection_ship_to_store_message
    )
}
