/*
 * Models the rows of a UGC list as a sealed set of header, image and view-all entries, each tied
 * to one fixed view type.
 */
package co.belvirex.commondomain.models.ugc

import co.belvirex.commondomain.enums.ugc.UGCItemViewType
import co.belvirex.datamodel.models.ugc.UGCImage

sealed class UGCItem(val viewType: UGCItemViewType) {
    object Header : UGCItem(UGCItemViewType.HEADER)
    data class Model(val image: UGCImage) : UGCItem(UGCItemViewType.ITEM)
    object ViewAll : UGCItem(UGCItemViewType.VIEW_ALL)
}
