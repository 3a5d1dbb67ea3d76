/*
 * Binds one product grid cell. It fills the views exposed to the ProductViewHolder base class and
 * adds a quick-add label, a favorite button, a vendor logo and a countdown observer. setupProduct
 * stores the product, position and source. The click listener set once in init reads them at tap
 * time. setupProduct then picks variant or product rendering and runs the quick-add, favorite and
 * logo steps. The countdown LiveData observer is tied to lifecycleOwner. onAppear and onDisappear
 * attach and detach it, and setupQuickAdd detaches the old timer before taking a new product's
 * timer.
 */
package co.belvirex.app.utils.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import co.belvirex.app.R
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.models.vendor.VendorLogoLocation
import co.belvirex.app.utils.extensions.setAccessibilityAction
import co.belvirex.app.utils.extensions.setAlignment
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.listeners.CountdownTimerListener
import co.belvirex.app.utils.listeners.FavoriteProductListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.pokos.CountdownTimerData
import co.belvirex.app.utils.pokos.ProductsListFavoriteSettingsData
import co.belvirex.app.utils.repositories.vendor.DynamicVendorLogosRepository
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.invisible
import co.belvirex.commonandroid.extensions.view.setClickActionAccessibilityText
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commonui.databinding.ItemProductsGridBinding
import co.belvirex.commonui.listeners.FavoriteButtonListener
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import co.belvirex.utilities.extensions.kotlin.isNotNull
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource

/**
 * view defaults to item_products_grid inflated into parent, and the base class gets that same
 * view. showQuickAdd also decides whether the soldOut view goes into viewsList.
 */
class ProductsListViewHolder(
    private val glideManager: RequestManager,
    parent: ViewGroup,
    internal val itemsClickListener: ItemsClickListener? = null,
    private val showQuickAdd: Boolean = false,
    private val favoriteProductListener: FavoriteProductListener? = null,
    internal val collection: BelvirexCollection?,
    private val countdownTimerListener: CountdownTimerListener? = null,
    private val dynamicVendorLogosRepository: DynamicVendorLogosRepository = DynamicVendorLogosRepository(),
    view: View = parent.inflate(R.layout.item_products_grid),
    private val collectionImageTag: String? = null,
    private val collectionHasLowestCostEnabled: Boolean = false,
    override val showBadges: Boolean,
    private val lifecycleOwner: LifecycleOwner
) : ProductViewHolder(
    glideManager,
    view,
    filterPlusSizeImages = collection?.isPlusSize.orFalse(),
    collectionImageTagMetafield = collectionImageTag,
    collectionLowestCostMetafield = collectionHasLowestCostEnabled,
    showBadges = showBadges,
) {
    /**
     * Bound to the same view the base class holds, so both read and write the same child views.
     */
    private val binding = ItemProductsGridBinding.bind(view)
    /**
     * adapterPosition and source stay null until the first setupProduct. The click handler passes
     * whatever they hold at tap time.
     */
    internal var adapterPosition: Int? = null
    internal var source: ProductViewSource? = null
    /**
     * Set only when quick add is shown and the product has a countdown state holder. It is cleared
     * at the start of each quick-add setup.
     */
    private var countdownTimerData: CountdownTimerData? = null

    /**
     * Null before the first bind, so taps on an unbound cell do nothing.
     */
    private var productWithVariant: ProductWithVariant? = null

    init {
        // Installed once, reading fields at click time, so rebinding needs no new listener.
        // safeLet runs the block only when both the wrapper and its product are non-null.
        itemView.setSafeOnClickListener {
            safeLet(productWithVariant, productWithVariant?.product) { selected, product ->
                itemsClickListener?.onItemClicked(selected, product, adapterPosition, source)
            }
        }
    }

    /**
     * Rebuilt from the binding on every read.
     */
    override val viewsList: Map<String, View> get() {
        val viewsMap = mutableMapOf(
            "itemPrice" to binding.itemPrice,
            "itemName" to binding.itemName,
            "image" to binding.image,
            "promoBannerImageOverlay" to binding.promoBannerImageOverlay,
            "badgeBelow" to binding.badgeBelow,
            "badgeBelowIcon" to binding.badgeBelowIcon,
            "badgeBelowTitle" to binding.badgeBelowTitle,
            "badgeBottom" to binding.badgeBottom,
            "badgeBottomIcon" to binding.badgeBottomIcon,
            "badgeBottomTitle" to binding.badgeBottomTitle,
            "badgeTop" to binding.badgeTop,
            "badgeTopIcon" to binding.badgeTopIcon,
            "badgeTopTitle" to binding.badgeTopTitle
        )

        // With quick add shown, the quick-add label displays the sold-out text instead, so soldOut
        // is left out of the map.
        if (!showQuickAdd) {
            viewsMap["soldOut"] = binding.soldOut
        }

        return viewsMap
    }

    /**
     * Does nothing when the current product has no timer. Pair it with onDisappear, because each
     * call registers a new observer lambda.
     */
    fun onAppear() {
        observeCountdownTimer()
    }

    fun onDisappear() {
        removeCountdownTimerObserver()
    }

    /**
     * The fields are assigned first because the click handlers and the countdown callback read
     * them later.
     */
    fun setupProduct(
        product: ProductWithVariant,
        productsListFavoriteSettingsData: ProductsListFavoriteSettingsData?,
        adapterPosition: Int,
        source: ProductViewSource
    ) {
        productWithVariant = product
        this.adapterPosition = adapterPosition
        this.source = source

        // Variant rendering needs a collection image tag or the lowest-cost flag, and also a
        // non-null variant. For example, a tag that is set with a null variant falls back to
        // setupProductView.
        if ((collectionImageTag.isNotNull() || collectionHasLowestCostEnabled) && product.variant.isNotNull()) {
            product.variant?.let {
                setupVariantView(product.product, it)
            }
        } else {
            setupProductView(product.product)
        }

        // Runs after productWithVariant is set, since an observer started here reports the stored
        // product.
        setupQuickAdd(product)
        setupFavorites(product, productsListFavoriteSettingsData)
        setVendorLogo(product.product)
    }

    /**
     * Passes true to setAccessibilityAction, the same value setFavoriteButtonState passes for a
     * favorited product.
     */
    fun animateFavorite() {
        binding.favoriteButton.playAnimation()
        binding.favoriteButton.setAccessibilityAction(true)
    }

    /**
     * When quick add is hidden, only the label's visibility changes. Otherwise the branches are
     * checked in order, so a product with a countdown shows "coming soon" even if it is sold out.
     */
    private fun setupQuickAdd(product: ProductWithVariant) {
        with(binding.quickAddLabel) {
            setVisible(showQuickAdd)
            if (showQuickAdd) {
                // Drops the previous product's observer and timer so a recycled cell stops
                // listening to the old LiveData.
                removeCountdownTimerObserver()
                countdownTimerData = null
                when {
                    product.countdownTimerStateHolder != null -> {
                        text = itemView.context.getString(R.string.common_coming_soon)
                        // Clears any quick-add listener left by an earlier bind of this recycled
                        // cell.
                        setOnClickListener(null)
                        countdownTimerData = product.countdownTimerStateHolder?.data
                        observeCountdownTimer()
                    }

                    isProductSoldOut(product.product) -> {
                        text = itemView.context.getString(R.string.common_sold_out)
                        setOnClickListener(null)
                    }

                    else -> {
                        text = itemView.context.getString(R.string.collection_quick_add_plus)
                        setSafeOnClickListener {
                            itemsClickListener?.onQuickAddClicked(product.product, collection)
                        }
                    }
                }
            }
        }
    }

    /**
     * With null settings or the wishlist disabled, nothing here changes the button.
     */
    private fun setupFavorites(
        product: ProductWithVariant,
        productsListFavoriteSettingsData: ProductsListFavoriteSettingsData?
    ) {
        if (productsListFavoriteSettingsData != null && productsListFavoriteSettingsData.isWishlistEnabled) {
            binding.favoriteButton.visible()
            setFavoriteButtonState(productsListFavoriteSettingsData.userTokenIsExpired, product.favorite)
            // The listener is replaced on every bind and captures this product, so a tap reports
            // the product bound last.
            binding.favoriteButton.setEventListener(object : FavoriteButtonListener {
                override fun onEvent(button: ImageView?, buttonState: Boolean) {
                    favoriteProductListener?.onFavoriteClicked(buttonState, product.product)
                }
            })
        }
    }

    /**
     * A logged-out user always sees an unchecked button with the sign-in accessibility text,
     * whatever the stored favorite flag says.
     */
    private fun setFavoriteButtonState(isLoggedOut: Boolean, isFavorite: Boolean) {
        if (isLoggedOut) {
            binding.favoriteButton.isChecked = false
            binding.favoriteButton.setClickActionAccessibilityText(R.string.wishlist_a11y_favorite_button_sign_in_action)
        } else {
            binding.favoriteButton.isChecked = isFavorite
            binding.favoriteButton.setAccessibilityAction(isFavorite)
        }
    }

    /**
     * There are three outcomes. With the feature off the logo is gone and takes no space. With the
     * feature on but no logo for this product it is invisible and keeps its space. Otherwise it
     * loads the logo URL, sets its alignment and uses its name as content description.
     */
    private fun setVendorLogo(product: Storefront.Product?) {
        binding.vendorLogo.apply {
            if (dynamicVendorLogosRepository.isEnabled) {
                val vendorLogo = dynamicVendorLogosRepository.getLogoForLocation(
                    product,
                    VendorLogoLocation.COLLECTION
                )

                if (vendorLogo.isNotNull()) {
                    vendorLogo?.let {
                        visible()
                        setUrlWithOwner(glideManager, it.url, null)
                        setAlignment(it.alignment)
                        contentDescription = it.name
                    }
                } else {
                    invisible()
                }
            } else {
                gone()
            }
        }
    }

    /**
     * Only a true value triggers the callback, and it reports the product bound at that moment. A
     * missing timer means no observer is added.
     */
    private fun observeCountdownTimer() {
        countdownTimerData?.hasFinished?.observe(lifecycleOwner) { finished ->
            if (finished) productWithVariant?.product?.let { countdownTimerListener?.onCountdownTimerFinished(it) }
        }
    }

    /**
     * Removes every observer this lifecycleOwner registered on the current timer's hasFinished.
     */
    private fun removeCountdownTimerObserver() {
        countdownTimerData?.hasFinished?.removeObservers(lifecycleOwner)
    }
}
