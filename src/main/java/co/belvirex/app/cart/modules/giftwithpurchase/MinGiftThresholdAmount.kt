/*
 * Gives the smallest threshold among the gifts, or null for an empty list: thresholds 50, 25 and
 * 100 give 25.
 */
package co.belvirex.app.cart.modules.giftwithpurchase

import co.belvirex.app.cart.utils.pokos.GiftProductItem
import java.math.BigDecimal

/** The lowest amount that unlocks a gift. */
internal object MinGiftThresholdAmount : (List<GiftProductItem>) -> BigDecimal? {
    override fun invoke(giftProducts: List<GiftProductItem>): BigDecimal? = giftProducts.minOfOrNull { it.thresholdAmount }
}
