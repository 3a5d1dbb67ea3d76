/*
 * Lists a collection's products as product carousel cells. Tapping a cell first logs the click
 * with the block name, product title and raw product id. It then passes the product, its
 * collection and a view source to the click listener. The products property replaces the whole
 * list and redraws it.
 */
package co.belvirex.app.dashboard.utils.viewholders.featuredProductsGrid

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.utils.adapters.BaseProductCarouselItemViewHolder
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.datamodel.helpers.RawIdHelper
import com.belvirex.tracker.events.ProductViewSource
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

/** The products of a featured products grid; a tap opens the product. */
class DashboardFeaturedProductsGridAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    private val blockName: String,
    private val collection: BelvirexCollection,
) : RecyclerView.Adapter<BaseProductCarouselItemViewHolder>() {

    /**
     * Setting this notifies a full data change, so every visible cell rebinds; old and new lists
     * are not diffed.
     */
    var products: List<Storefront.Product> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BaseProductCarouselItemViewHolder(glideManager, parent)

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: BaseProductCarouselItemViewHolder, position: Int) {
        val product = products[position]
        holder.setupProductView(product)
        holder.itemView.setSafeOnClickListener {
            // A product with no title is logged with an empty string, and the helper is fetched
            // from newInstance on every tap.
            AnalyticsHelper.newInstance().logFeaturedProductsGridProductClicked(blockName, product.title.orEmpty(), RawIdHelper.rawId(product))
            itemsClickListener.onProductClicked(
                ProductWithIntentParams(
                    product = product,
                    viewSource = ProductViewSource.dashboard_single_collection_carousel,
                    collection = collection,
                )
            )
        }
    }
}
