/*
 * Carries subscription text for a block, always under the SUBSCRIPTION view type.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType

data class SubscriptionViewItem(override val id: String, val text: String) : PDPBlockViewItem(id,
    PDPViewType.SUBSCRIPTION.value)
