/*
 * Reuses the shared product carousel item holder as it is, passing the Glide RequestManager and
 * the parent straight through.
 */
package co.belvirex.app.productdetails.utils.viewHolders

import android.view.ViewGroup
import co.belvirex.app.utils.adapters.BaseProductCarouselItemViewHolder
import com.bumptech.glide.RequestManager

class RelatedProductViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup
) : BaseProductCarouselItemViewHolder(glideManager, parent)
