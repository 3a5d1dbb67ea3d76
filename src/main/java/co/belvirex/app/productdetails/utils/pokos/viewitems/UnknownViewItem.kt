/*
 * Stands for a block with only an id, typed UNKNOWN.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType

data class UnknownViewItem(override val id: String) : PDPBlockViewItem(id,
    PDPViewType.UNKNOWN.value)
