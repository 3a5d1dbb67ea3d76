/*
 * Pairs the full block list with the positions that changed, empty by default, and the PDPPayload
 * for those changes.
 */
package co.belvirex.app.productdetails.utils.pokos

import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload

data class PDPBlockState(
    val blocks: List<PDPBlockViewItem>,
    val itemPositionsUpdated: List<Int> = emptyList(),
    val payload: PDPPayload
)
