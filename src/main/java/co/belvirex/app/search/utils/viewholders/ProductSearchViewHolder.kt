/*
 * Shows one product in the search results, taking its name from the bound search item's
 * highlighted title rather than from the product. Setting productSearchItem triggers
 * setupProductView, which first runs the ProductViewHolder setup. A click passes the product and
 * its source to the listener, and does nothing while no item is set.
 */
package co.belvirex.app.search.utils.viewholders

import android.view.View
import android.view.ViewGroup
import co.belvirex.app.id_SeUQkleo7w.search.R
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.search.databinding.ItemProductSearchBinding
import co.belvirex.app.search.utils.pokos.ProductSearchItem
import co.belvirex.app.utils.adapters.ProductViewHolder
import co.belvirex.app.utils.extensions.applyThemedProductImageAspectRatio
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.strings.orBlank
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

class ProductSearchViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    private val itemsClickListener: ItemsClickListener
) :
    ProductViewHolder(
        glideManager,
        parent.inflate(R.layout.item_product_search)
    ) {

    private val binding =
        ItemProductSearchBinding.bind(itemView)

    /**
     * A new map is built on each read, keyed by the strings "itemPrice" and "image".
     */
    override val viewsList: Map<String, View>
        get() = mutableMapOf(
            "itemPrice" to binding.itemPriceTextView,
            "image" to binding.productImageImageView
        )

    init {
        // productSearchItem is read at click time, so the listener set once in init always uses
        // the item that is currently bound.
        itemView.setSafeOnClickListener {
            productSearchItem?.let {
                itemsClickListener.onProductClicked(ProductWithIntentParams(it.product, it.source))
            }
        }
    }

    override fun setImageAspectRatio() {
        with(binding.cardView) {
            applyThemedProductImageAspectRatio()
        }
    }

    override fun setupProductView(product: Storefront.Product) {
        super.setupProductView(product)

        with(binding) {
            itemNameTextView.text = productSearchItem?.titleWithSearchTermHighlighted.orBlank()
        }
    }

    var productSearchItem: ProductSearchItem? = null
        set(value) {
            // The field is assigned before setupProductView runs because that method reads
            // productSearchItem for the title. Setting null leaves the views showing the previous
            // item.
            field = value

            value?.let { setupProductView(it.product) }
        }

}
