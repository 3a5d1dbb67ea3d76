/*
 * Holds the display data for the product description block and tags it with the
 * PRODUCT_DESCRIPTION view type.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.productdetailsmodels.models.blocks.DisplayMethod

/**
 * Unlike in LinkViewItem, expanded has no default value here, so each caller must pass it
 * explicitly.
 */
data class ProductDescriptionViewItem(
    override val id: String,
    val title: String,
    val displayMethod: DisplayMethod,
    val description: String,
    var expanded: Boolean
): PDPBlockViewItem(id, PDPViewType.PRODUCT_DESCRIPTION.value)
