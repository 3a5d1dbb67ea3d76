/*
 * Shows one favorited product row. bind stores the item's product pair, whose setter renders the
 * product through ProductViewHolder, and then setupView fills in the variant title, the add-to-bag
 * button and the availability tag. Taps on the row or the button go to FavoriteListener. The item
 * name's top constraint depends on whether the promo banner is visible, so it is rebuilt at the
 * end of each bind. The repository and configuration default to the ShopifyStoreRepository and
 * BelvirexConfiguration objects.
 */
package co.belvirex.app.wishlists.favorites.viewholders

import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintSet

import co.belvirex.app.utils.adapters.ProductViewHolder
import co.belvirex.app.utils.extensions.shopify.getSafeTitle
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.app.wishlists.R
import co.belvirex.app.wishlists.databinding.FavoritesListItemBinding
import co.belvirex.app.wishlists.favorites.listeners.FavoriteListener
import co.belvirex.app.wishlists.favorites.sealeds.FavoriteItem
import co.belvirex.commonandroid.extensions.recyclerview.getString
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.isVisible
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.utilities.extensions.kotlin.doIfNotNullOrBlank
import co.belvirex.utilities.extensions.kotlin.orFalse

import com.bumptech.glide.RequestManager

class FavoriteItemViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    private val listener: FavoriteListener,
    view: View = parent.inflate(R.layout.favorites_list_item),
    private val shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository,
    belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration
) : ProductViewHolder(
    glideManager,
    view
) {
    private val binding = FavoritesListItemBinding.bind(view)
    /**
     * The setter calls setupProductView only for a non-null value; assigning null leaves the
     * earlier views untouched.
     */
    private var favoriteItem: ProductWithVariantId? = null
        set(value) {
            field = value
            value?.let { setupProductView(it.product) }
        }
    /**
     * Both flags are read once, when the holder is built, so a later configuration change does not
     * reach holders that already exist.
     */
    private val customAddToCartEnabled = belvirexConfiguration.settings?.settingConfig?.hasCustomAddToCart
        .orFalse()
    private val customVariantSelectorEnabled = belvirexConfiguration.settings?.settingConfig?.hasCustomVariantSelector
        .orFalse()

    init {
        // The click reads favoriteItem at tap time, so a recycled holder reports what it was last
        // bound to, and a holder that was never bound ignores taps.
        itemView.setSafeOnClickListener {
            favoriteItem?.let {
                listener.onItemClick(it)
            }
        }
    }

    /**
     * Exposes this layout's views to ProductViewHolder under fixed keys, and the getter builds a
     * new map on every read.
     */
    override val viewsList: Map<String, View> get() =
        mutableMapOf<String, View>(
            "itemPrice" to binding.itemActualPrice,
            "itemName" to binding.itemName,
            "itemDiscount" to binding.itemOriginalPrice,
            "promoBannerImageOverlay" to binding.promoBannerImageOverlay,
            "image" to binding.favVariantImg,
            "soldOut" to binding.unavailableTag
        )

    private fun setupView(favoriteItem: ProductWithVariantId) = with(binding) {
        // One resolved variant serves both the title label and the add-to-bag click.
        val variant = setupVariantView(favoriteItem.product, favoriteItem.variantId).variant

        // A null or blank title hides the label instead of showing empty text.
        variant?.getSafeTitle().doIfNotNullOrBlank(
            { title ->
                itemVariant.text = title
                itemVariant.visible()
            },
            { itemVariant.gone() }
        )

        addFavToBagBtn.setText(shopifyStoreRepository.getAddToCartRes())
        // With no resolved variant, the button does nothing when tapped.
        addFavToBagBtn.setSafeOnClickListener {
            variant?.let { v ->
                listener.onAddToBagClicked(favoriteItem.product, v)
            }
        }

        val isProductVariantSoldOut = isProductVariantSoldOut(favoriteItem.product, favoriteItem.variantId)
        // Coming soon is checked before sold out. For example, a coming-soon product whose variant
        // is also sold out shows the coming-soon text.
        when {
            isComingSoon(favoriteItem.product) -> {
                unavailableTag.text = getString(co.belvirex.app.R.string.common_coming_soon)
                unavailableTag.visible()
                addFavToBagBtn.gone()
            }
            isProductVariantSoldOut -> {
                unavailableTag.text = getString(co.belvirex.app.R.string.common_sold_out)
                unavailableTag.visible()
                addFavToBagBtn.gone()
            }
            else -> {
                unavailableTag.gone()
                // The button appears only when both custom flags are false. For example,
                // hasCustomAddToCart set to true hides it even when the variant is available.
                addFavToBagBtn.setVisible(!customAddToCartEnabled && !customVariantSelectorEnabled)
            }
        }

        // This runs last, so the constraint uses the banner visibility left by the earlier steps.
        managePromoVisibilityConstraints()
    }

    // Aligns the item name with the promo banner when it is shown, otherwise with the image.
    private fun managePromoVisibilityConstraints() = with(binding) {
        if (promoBannerImageOverlay.isVisible) {
            val set = ConstraintSet()
            // Cloning copies the current constraints, so only itemName's top anchor changes.
            // Rebuilding it on every bind covers holders recycled from the other banner state.
            set.clone(ctrContainer)
            set.connect(itemName.id, ConstraintSet.TOP, promoBannerImageOverlay.id, ConstraintSet.TOP)
            set.applyTo(ctrContainer)
        } else {
            val set = ConstraintSet()
            set.clone(ctrContainer)
            // The last argument is a margin in pixels, so the name sits 12 px below the image's
            // top edge.
            set.connect(itemName.id, ConstraintSet.TOP, favVariantImg.id, ConstraintSet.TOP, 12)
            set.applyTo(ctrContainer)
        }
    }

    fun bind(favoriteItem: FavoriteItem.Item?) {
        // A null item clears the stored product and skips setupView, so the views keep content
        // from the previous bind.
        this.favoriteItem = favoriteItem?.product
        this.favoriteItem?.let {
            setupView(it)
        }
    }
}
