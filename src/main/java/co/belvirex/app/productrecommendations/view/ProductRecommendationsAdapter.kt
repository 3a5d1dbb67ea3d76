/*
 * Shows Storefront products in a RecyclerView: every row holder gets the shared Glide manager, is
 * filled from its product, and reports taps through the productClicked callback.
 */
package co.belvirex.app.productrecommendations.view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

class ProductRecommendationsAdapter(
    private val glideManager: RequestManager,
    private val productClicked: (Storefront.Product) -> Unit
) : RecyclerView.Adapter<ProductRecommendationsViewHolder> () {
    var products: List<Storefront.Product> = listOf()
        set(value) {
            field = value
            // Assigning a new list replaces the old one and redraws every row, with no diffing.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductRecommendationsViewHolder {
        return ProductRecommendationsViewHolder(glideManager, parent)
    }

    override fun getItemCount(): Int {
        return products.size
    }

    override fun onBindViewHolder(holder: ProductRecommendationsViewHolder, position: Int) {
        val currentProduct = products[position]

        holder.setupProductView(currentProduct)
        // Holders are recycled, so the listener is set again on each bind, capturing this
        // position's product so a tap reports the current item.
        holder.itemView.setSafeOnClickListener {
            productClicked(currentProduct)
        }
    }
}
