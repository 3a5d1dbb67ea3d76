/*
 * Binds one GiftProductItem into a gift-choice row. Tapping anywhere on the row reports the item
 * to onItemSelected, and the image is loaded through the shared Glide RequestManager. The locked
 * and selected states each toggle their own label.
 */
package co.belvirex.app.cart.utils.viewHolders

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.R
import co.belvirex.app.cart.databinding.ItemGiftProductBinding
import co.belvirex.app.cart.utils.pokos.GiftProductItem
import co.belvirex.app.utils.extensions.applyThemedProductImageAspectRatio
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible

import com.bumptech.glide.RequestManager

internal class GiftProductItemViewHolder(
    private val glideManager: RequestManager,
    private val binding: ItemGiftProductBinding,
    private val onItemSelected: (GiftProductItem) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: GiftProductItem) {
        val context = binding.root.context
        // The click is wired whether or not the item is locked, so onItemSelected receives locked
        // items too and has to handle them itself.
        binding.root.setSafeOnClickListener { onItemSelected(item) }
        setupImage(item.imageUrl)
        binding.productDescription.text = item.description
        if (item.locked) {
            binding.productLocked.visible()
            // The unlock message embeds thresholdAmount after it has been formatted by asCurrency.
            binding.productLocked.text = context.getString(
                R.string.cart_gift_purchase_unlock,
                item.thresholdAmount.asCurrency()
            )
        } else {
            binding.productLocked.gone()
        }
        binding.productSelected.setVisible(item.selected)
    }

    private fun setupImage(imageUrl: String?) {
        // Loads the URL, which may be null, then applies the themed aspect ratio and the image
        // scale to the same view.
        binding.productImage.also {
            it.setUrlWithOwner(glideManager, imageUrl)
            it.applyThemedProductImageAspectRatio()
            it.setImageScale()
        }
    }

}
