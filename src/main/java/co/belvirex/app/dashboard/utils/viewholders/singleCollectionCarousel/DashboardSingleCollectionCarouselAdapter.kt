/*
 * Supplies the product tiles for one dashboard collection carousel. The owning block holder builds
 * it with a collection and a block, then assigns products. Each product gets a tile, followed by
 * one trailing tile that opens the whole collection. A click on either kind of tile first logs an
 * analytics event, then passes the product or collection to the shared ItemsClickListener.
 */
package co.belvirex.app.dashboard.utils.viewholders.singleCollectionCarousel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

class DashboardSingleCollectionCarouselAdapter(
    private val glideManager: RequestManager,
    private val collection: BelvirexCollection,
    private val itemsClickListener: ItemsClickListener,
    private val block: DashboardBlock.SingleCollectionCarouselBlock,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built on first use, so an adapter whose tiles are never clicked never creates an analytics
     * instance.
     */
    private val analyticsHelper: AnalyticsInterface by lazy {
        AnalyticsHelper.newInstance()
    }

    var products: List<Storefront.Product> = emptyList()
        set(value) {
            field = value
            // Redraws every position, since the item count and the position of the trailing tile
            // both change with the list size.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (SingleCollectionCarouselViewType.fromInt(viewType)) {
            SingleCollectionCarouselViewType.ITEM -> DashboardSingleCollectionCarouselItemViewHolder(
                glideManager,
                parent,
                block.isVendorEnabled,
                block.imageFill,
                collection.isPlusSize,
                collection.imageTagVariantMetafield,
                collection.lowestCostVariantMetafield.orFalse(),
            )
            SingleCollectionCarouselViewType.MORE -> DashboardSingleCollectionCarouselViewCollectionViewHolder(parent)
        }

    /**
     * The collection tile is added only when at least one product exists, so an empty list shows
     * nothing at all.
     */
    override fun getItemCount(): Int =
        if (products.isEmpty()) 0
        else products.size + 1 // one more view to view all collection

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only positions below products.size get item holders, as set by getItemViewType, so this
        // index stays in range.
        if (holder is DashboardSingleCollectionCarouselItemViewHolder) {
            val product = products[position]
            holder.setupProductView(product)
            // The variant id is read from the holder when the click happens, not when the tile is
            // bound.
            holder.itemView.setSafeOnClickListener {
                analyticsHelper.logSingleCollectionCarouselProductClicked(block.name, product.title, RawIdHelper.rawId(product))
                itemsClickListener.onProductClicked(
                    productWithParams = ProductWithIntentParams(
                        product = product,
                        viewSource = ProductViewSource.dashboard_single_collection_carousel,
                        collection = collection,
                        defaultVariantId = holder.dynamicProductSettingsVariantId
                    )
                )
            }
        } else { // collection view
            // The trailing tile binds no data and only gets a click that logs before it opens the
            // collection.
            holder.itemView.setSafeOnClickListener {
                analyticsHelper.logSingleCollectionCarouselCollectionClicked(block.name, collection)
                itemsClickListener.onCollectionClicked(collection, CollectionViewSource.dashboard_single_collection_carousel)
            }
        }
    }

    /**
     * The position equal to products.size is the collection tile. For example, with 3 products the
     * count is 4, positions 0 to 2 are products and 3 is the collection tile.
     */
    override fun getItemViewType(position: Int): Int =
        if (position == products.size) SingleCollectionCarouselViewType.MORE.value
        else SingleCollectionCarouselViewType.ITEM.value
}
