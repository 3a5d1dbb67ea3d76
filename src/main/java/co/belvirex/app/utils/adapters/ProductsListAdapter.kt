/*
 * Adapter for a product grid in which each cell is a ProductsListViewHolder. Cells report clicks
 * to cellClickListener, which wraps a raw click into ProductWithIntentParams before calling the
 * outer clickListener, and forwards quick-add unchanged. setProducts and
 * setProductsListFavoriteSettingsData replace their state and redraw every cell. Attach and detach
 * events reach the holder as onAppear and onDisappear.
 */
package co.belvirex.app.utils.adapters

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.utils.listeners.CountdownTimerListener
import co.belvirex.app.utils.listeners.FavoriteProductListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.pokos.ProductsListFavoriteSettingsData
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.datamodel.helpers.RawIdHelper
import com.belvirex.tracker.events.ProductViewSource
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

/**
 * The grid of a product list: a [ProductsListViewHolder] a product, with its favourite button, quick add and
 * countdown timer; a tap opens the product ([ItemsClickListener.onProductClicked]) with its position in the list.
 */
class ProductsListAdapter(
    private val glide: RequestManager,
    private val clickListener: ItemsClickListener,
    private val source: ProductViewSource,
    private val addToCartEnabled: Boolean,
    private val favoriteProductListener: FavoriteProductListener? = null,
    private val collection: BelvirexCollection? = null,
    private val countdownTimerListener: CountdownTimerListener? = null,
    private val isCollection: Boolean = false,
    private val lifecycleOwner: LifecycleOwner,
) : RecyclerView.Adapter<ProductsListViewHolder>() {

    private var items: List<ProductWithVariant> = emptyList()
    /**
     * Null until setProductsListFavoriteSettingsData is called; it is passed as is to every
     * setupProduct call, so cells bound before then receive null.
     */
    private var favoriteSettings: ProductsListFavoriteSettingsData? = null

    /** The products shown. */
    val products: List<ProductWithVariant>
        get() = items

    /**
     * One instance, shared by every holder made in onCreateViewHolder, sits between the cells and
     * the outer clickListener.
     */
    private val cellClickListener = object : ItemsClickListener {
        override fun onItemClicked(
            productWithVariant: ProductWithVariant,
            product: Storefront.Product,
            adapterPosition: Int?,
            source: ProductViewSource?
        ) {
            // The click's own source wins, and this adapter's source is used only when the cell
            // passes null. The variant becomes a raw id through RawIdHelper, so a product with no
            // variant yields a null variantRawId; collection and adapterPosition pass through
            // unchanged.
            clickListener.onProductClicked(
                ProductWithIntentParams(
                    product = product,
                    productViewSource = source ?: this@ProductsListAdapter.source,
                    variantRawId = productWithVariant.variant?.let { RawIdHelper.rawId(it) },
                    collection = collection,
                    adapterPosition = adapterPosition,
                )
            )
        }

        override fun onQuickAddClicked(product: Storefront.Product, collection: BelvirexCollection?) =
            clickListener.onQuickAddClicked(product, collection)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setProducts(products: List<ProductWithVariant>) {
        // toList() copies the incoming list, so later changes to the caller's list do not alter
        // what the grid shows until setProducts is called again.
        items = products.toList()
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setProductsListFavoriteSettingsData(data: ProductsListFavoriteSettingsData) {
        favoriteSettings = data
        notifyDataSetChanged()
    }

    /**
     * Collection-derived options are read once per holder at creation.
     * collectionHasLowestCostEnabled is true only when the metafield equals true, so a null
     * collection or a null flag both give false.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProductsListViewHolder(
        glideManager = glide,
        parent = parent,
        itemsClickListener = cellClickListener,
        showQuickAdd = addToCartEnabled,
        favoriteProductListener = favoriteProductListener,
        collection = collection,
        countdownTimerListener = countdownTimerListener,
        collectionImageTag = collection?.imageTagVariantMetafield,
        collectionHasLowestCostEnabled = collection?.lowestCostVariantMetafield == true,
        showBadges = true,
        lifecycleOwner = lifecycleOwner,
    )

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ProductsListViewHolder, position: Int) {
        holder.setupProduct(items[position], favoriteSettings, position, source)
    }

    override fun onViewAttachedToWindow(holder: ProductsListViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Called after super so the holder appears only once attached; on detach the order is
        // reversed, with onDisappear before super.
        holder.onAppear()
    }

    override fun onViewDetachedFromWindow(holder: ProductsListViewHolder) {
        holder.onDisappear()
        super.onViewDetachedFromWindow(holder)
    }
}
