/*
 * Shows a collection's products as card cells in a single-collection block. The collection, which
 * may be null, configures each cell at creation with plus-size image filtering, the image tag
 * metafield and the lowest-cost variant flag. A tap logs the click, then opens the product with
 * the variant id the cell picked as its default.
 */
package co.belvirex.app.dashboard.utils.viewholders.singleCollectionCard

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.belvirex.tracker.events.ProductViewSource
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

/**
 * Analytics come from a function, by default SingleCollectionCardAnalyticsHelperProducer, that is
 * called anew on each tap.
 */
class DashboardSingleCollectionCardAdapter(
    private val glideManager: RequestManager,
    private val itemClickListener: ItemsClickListener,
    private val blockName: String,
    private val collection: BelvirexCollection?,
    private val analyticsHelper: () -> AnalyticsHelper = SingleCollectionCardAnalyticsHelperProducer,
) : RecyclerView.Adapter<DashboardSingleCollectionCardItemViewHolder>() {

    /**
     * Replaced only through setProducts, which redraws the whole list.
     */
    private var products: List<Storefront.Product> = emptyList()

    fun setProducts(products: List<Storefront.Product>) {
        this.products = products
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DashboardSingleCollectionCardItemViewHolder(
        glideManager = glideManager,
        parent = parent,
        filterPlusSizeImages = collection?.isPlusSize.orFalse(),
        collectionImageTagMetafield = collection?.imageTagVariantMetafield,
        collectionLowestCostMetafield = collection?.lowestCostVariantMetafield.orFalse(),
    )

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: DashboardSingleCollectionCardItemViewHolder, position: Int) {
        val product = products[position]
        holder.setupProductView(product)
        holder.itemView.setSafeOnClickListener {
            analyticsHelper().logSingleCollectionCardProductClicked(blockName, product.title.orEmpty(), RawIdHelper.rawId(product))
            itemClickListener.onProductClicked(
                ProductWithIntentParams(
                    product = product,
                    viewSource = ProductViewSource.dashboard_single_collection_carousel,
                    collection = collection,
                    defaultVariantId = holder.dynamicProductSettingsVariantId,
                )
            )
        }
    }
}
