package co.belvirex.app.productrecommendations.view

import android.view.ViewGroup
import co.belvirex.app.utils.adapters.BaseProductCarouselItemViewHolder
import com.bumptech.glide.RequestManager

/** A recommended product's cell. */
class ProductRecommendationsViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup
) : BaseProductCarouselItemViewHolder(glideManager, parent)
