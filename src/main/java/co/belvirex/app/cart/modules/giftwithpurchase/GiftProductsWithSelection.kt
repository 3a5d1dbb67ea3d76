package co.belvirex.app.cart.modules.giftwithpurchase

import co.belvirex.app.cart.utils.pokos.GiftProductItem

/**
 * Receives a List of GiftProduct objects and a selectedVariant, and marks the GiftProduct
 * whose ID matches selectedVariant as selected
 */
internal object GiftProductsWithSelection : (
    List<GiftProductItem>?,
    String?
) -> List<GiftProductItem>? {
    /**
     * Copies every item, selecting only those whose id equals [selectedVariant]. A null selection
     * deselects all, and a null list stays null.
     */
    override fun invoke(
        giftProducts: List<GiftProductItem>?,
        selectedVariant: String?
    ): List<GiftProductItem>? =
        giftProducts?.map { item ->
            item.copy(selected = item.id == selectedVariant)
        }
}
