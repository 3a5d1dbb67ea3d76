/*
 * Carries a block's share message under the SHARE view type.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType

data class ShareViewItem(override val id: String, val shareMessage: String) : PDPBlockViewItem(id,
    PDPViewType.SHARE.value)
