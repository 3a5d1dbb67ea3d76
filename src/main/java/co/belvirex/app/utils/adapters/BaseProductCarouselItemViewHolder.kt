/*
 * Carousel product cell that inflates item_product_carousel into its parent and hands that view,
 * with the image and metafield options, to ProductViewHolder. It exposes the name label directly
 * and lists the image, name and price views under string keys in viewsList. showWishlist is kept
 * as a public property; the other options only pass through to the base class.
 */
package co.belvirex.app.utils.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import co.belvirex.app.R
import co.belvirex.commonandroid.extensions.view.inflate
import com.bumptech.glide.RequestManager

/** A product cell of a horizontal carousel: image, name and price. */
open class BaseProductCarouselItemViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    imageFill: Boolean? = null,
    filterPlusSizeImages: Boolean = false,
    val showWishlist: Boolean = false,
    collectionImageTagMetafield: String? = null,
    collectionLowestCostMetafield: Boolean = false,
) : ProductViewHolder(
    glideManager = glideManager,
    view = parent.inflate(R.layout.item_product_carousel),
    imageFill = imageFill,
    filterPlusSizeImages = filterPlusSizeImages,
    collectionImageTagMetafield = collectionImageTagMetafield,
    collectionLowestCostMetafield = collectionLowestCostMetafield,
) {
    val itemName: TextView = itemView.findViewById(R.id.itemName)

    /**
     * Keys follow the view names used in the layout; "itemName" reuses the field above, so both
     * refer to the same TextView.
     */
    override val viewsList: Map<String, View> = mapOf(
        "image" to itemView.findViewById<ImageView>(R.id.image),
        "itemName" to itemName,
        "itemPrice" to itemView.findViewById<TextView>(R.id.itemPrice),
    )
}
