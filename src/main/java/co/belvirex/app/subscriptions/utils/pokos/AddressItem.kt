package co.belvirex.app.subscriptions.utils.pokos

import co.belvirex.commondomain.commerce.BelvirexAddress

/** An address of the address list, and whether it is the one picked. */
data class AddressItem(val address: BelvirexAddress, val isSelected: Boolean)

/** A delivery interval: every [interval] [unit]s. */
data class Frequency(val interval: Int, val unit: String)

/** The frequencies offered, and the index of the current one. */
data class FrequencyDialogData(val selectedFrequencyIndex: Int, val frequencies: List<Frequency>)
