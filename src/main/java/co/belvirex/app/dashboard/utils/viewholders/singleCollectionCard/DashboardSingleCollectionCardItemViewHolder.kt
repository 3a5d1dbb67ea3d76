/*
 * Builds a product card for the single collection card carousel on top of ProductViewHolder.
 * Badges are always on, and this layout's views reach the base class through a name-keyed map.
 * Image filtering and the collection metafield values are passed straight through.
 */
package co.belvirex.app.dashboard.utils.viewholders.singleCollectionCard

import android.view.View
import android.view.ViewGroup

import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardSingleCollectionCardItemBinding
import co.belvirex.app.utils.adapters.ProductViewHolder
import co.belvirex.commonandroid.extensions.view.inflate

import com.bumptech.glide.RequestManager

/**
 * The view parameter defaults to inflating the card layout into parent. Because it sits between
 * other parameters, callers that skip it must name the ones after it.
 */
class DashboardSingleCollectionCardItemViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    filterPlusSizeImages : Boolean,
    view : View = parent.inflate(R.layout.item_dashboard_single_collection_card_item),
    collectionImageTagMetafield: String?,
    collectionLowestCostMetafield: Boolean
) : ProductViewHolder(
    glideManager = glideManager,
    view = view,
    filterPlusSizeImages = filterPlusSizeImages,
    showBadges = true,
    collectionImageTagMetafield = collectionImageTagMetafield,
    collectionLowestCostMetafield = collectionLowestCostMetafield
) {
    private val binding = ItemDashboardSingleCollectionCardItemBinding.bind(itemView)

    /**
     * Each read builds a new map from the binding. The string keys are the only link to these
     * views and must keep their exact spelling.
     */
    override val viewsList: Map<String, View>
        get() = mapOf(
            "itemPrice" to binding.itemPrice,
            "itemName" to binding.itemName,
            "image" to binding.image,
            "soldOut" to binding.soldOut,
            "promoBannerImageOverlay" to binding.promoBannerImageOverlay,
            "badgeBelow" to binding.badgeBelow,
            "badgeBelowIcon" to binding.badgeBelowIcon,
            "badgeBelowTitle" to binding.badgeBelowTitle,
            "badgeBottom" to binding.badgeBottom,
            "badgeBottomIcon" to binding.badgeBottomIcon,
            "badgeBottomTitle" to binding.badgeBottomTitle,
            "badgeTop" to binding.badgeTop,
            "badgeTopIcon" to binding.badgeTopIcon,
            "badgeTopTitle" to binding.badgeTopTitle
        )
}
