package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockGalleryBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.helpers.PagerSnapHelper
import co.belvirex.app.productdetails.utils.pokos.viewitems.GalleryViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PromoBannerViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPAction
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.productdetails.utils.viewHolders.ImageCarouselAdapter
import co.belvirex.app.utils.extensions.setAccessibilityAction
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.applyThemedProductImageAspectRatio
import co.belvirex.commonandroid.extensions.view.setClickActionAccessibilityText
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonui.extensions.configureProductBadge
import co.belvirex.commonui.listeners.FavoriteButtonListener
import co.belvirex.commonui.pokos.Margins
import co.belvirex.utilities.extensions.kotlin.orFalse

import com.bumptech.glide.Glide

/**
 * ViewHolder for the gallery block in the PDP.
 * Responsibilities:
 * - Renders product images (with support for no-image placeholder)
 * - Handles image pager logic (RecyclerView, indicators, snapping)
 * - Handles favorites logic and UI
 * - Handles 'shop similar' logic
 * - Handles promo banner logic
 */
class GalleryViewHolder(parent: ViewGroup, private val listener: PDPStateListener) :
    PDPBlockViewHolder(parent, R.layout.item_block_gallery), PDPPayloadHandler, FavoriteButtonListener {

    companion object{
        private const val TOP_CENTER_BADGE_START_MARGIN = 48f
        private const val TOP_CENTER_BADGE_END_MARGIN = 24f
        private const val TOP_CENTER_BADGE_VERTICAL_MARGIN = 12f
    }

    private val binding = ItemBlockGalleryBinding.bind(itemView)
    private var snapHelper: PagerSnapHelper? = null
    /**
     * Index of the image last shown or reported. Null means nothing is shown yet, so the next
     * updateSelectedImage call always scrolls.
     */
    private var currentVisiblePosition: Int? = null

    override fun onItemChanged(block: PDPBlockViewItem) {
        (block as? GalleryViewItem)?.run {
            // An empty list shows only the placeholder. The pager, snap helper and selected
            // position are left as they were.
            if (imageUrls.isEmpty()) setupEmptyPlaceholder() else setupImagePager(this)

            // Favorites
            setupFavoritesButton(this)

            // Promo Banner
            setupPromoBanner(promoBanner)

            // Shop similar
            setupShopSimilar(this)

            binding.badgeTop.configureProductBadge(
                icon = binding.badgeTopIcon,
                title = binding.badgeTopTitle,
                productBadgeModel = productBadgeTop,
                useRoundedCorners = true,
                margins = Margins(
                    TOP_CENTER_BADGE_START_MARGIN,
                    TOP_CENTER_BADGE_VERTICAL_MARGIN,
                    TOP_CENTER_BADGE_END_MARGIN,
                    TOP_CENTER_BADGE_VERTICAL_MARGIN,
                ),
            )

            binding.badgeBottom.configureProductBadge(
                icon = binding.badgeBottomIcon,
                title = binding.badgeBottomTitle,
                productBadgeModel = productBadgeBottom,
                useRoundedCorners = true,
            )
        }
    }

    override fun handlePayload(payload: PDPPayload) {
        when(payload) {
            is PDPPayload.SelectedProductOptionsChanged -> {
                updateSelectedImage(payload.selectedImageIndex, payload.imageUrls)
            }
            is PDPPayload.FavoriteChanged -> {
                // The check and the animation only run when the state really differs, so a
                // repeated payload does not replay the animation.
                if (binding.favoriteButton.isChecked != payload.newState) {
                    with(binding.favoriteButton) {
                        isChecked = payload.newState
                        setAccessibilityAction(payload.newState)
                        if (payload.newState) playAnimation()
                    }
                }
                // The listener is told the current state even when the button was already in that
                // state.
                listener.addedToFavorite(binding.favoriteButton.isChecked)
            }

            is PDPPayload.FavoritingAllowedChanged -> {
                // Only GalleryViewItem is relevant here
                (viewItem as? GalleryViewItem)?.let {
                    // Update the favoriting allowed state
                    it.isFavoritingAllowed = payload.newState
                    // Re-apply favorites UI logic
                    setupFavoritesButton(it)
                }
            }

            else -> { /* Ignore unknown payloads */ }
        }
    }

    /**
     * Handles click events on the favorite button.
     */
    override fun onEvent(button: ImageView?, buttonState: Boolean) {
        listener.changeProductFavorite(buttonState)
    }

    /**
     * Sets up the image pager (RecyclerView + indicators) if images are available.
     */
    private fun setupImagePager(block: GalleryViewItem) {
        // A recycled holder may still show the placeholder from an earlier item without images.
        binding.emptyPlaceholder.gone()
        with(binding) {
            recyclerView.adapter = ImageCarouselAdapter(
                glideManager = Glide.with(context),
                listenerWithSharedElement = ::onImageClick
            ).apply {
                images = block.imageUrls
            }
            circleIndicator.attachToRecyclerView(recyclerView)
            setupSnapHelper(block.imageUrls)
            // The new adapter starts at position zero, so the stored position is cleared.
            // Otherwise a selectedIndex equal to the old value would hit the early return and
            // never scroll.
            currentVisiblePosition = null
            updateSelectedImage(
                selectedImageIndex = block.selectedIndex,
                imageUrls = block.imageUrls,
            )
        }
    }

    /**
     * Sets up the empty placeholder and applies image scale if needed.
     */
    private fun setupEmptyPlaceholder() {
        binding.emptyPlaceholder.run {
            visible()
            applyThemedProductImageAspectRatio()
            setImageScale()
        }
    }

    /**
     * Handles favorites button logic and visibility.
     * 1. Sets the favorites button visibility based on the showFavorites flag.
     * 2. Sets the favorite state based on the isFavorited flag.
     * 3. If favoriting is allowed, hides the not-allowed overlay and sets the listener.
     * 4. If favoriting is not allowed, shows the not-allowed overlay which triggers openFavoriteLoginDialog when clicked.
     */
    private fun setupFavoritesButton(block: GalleryViewItem) {

        // Setup favorites button visibility
        binding.favoriteContainer.setVisible(block.showFavorites)
        binding.favoriteButton.isChecked = block.isFavorited
        if (block.isFavoritingAllowed) {
            binding.favoritingNotAllowed.gone()
            binding.favoriteButton.setEventListener(this@GalleryViewHolder)
            binding.favoriteButton.setAccessibilityAction(block.isFavorited)
            // Set explicitly because this holder may have been bound earlier with favoriting not
            // allowed, which hid the button's descendants.
            binding.favoriteButton.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        } else {
            binding.favoritingNotAllowed.visible()
            // The overlay takes the click while favoriting is not allowed. The button is hidden
            // from accessibility so screen readers reach the overlay's sign-in action instead.
            binding.favoritingNotAllowed.setSafeOnClickListener(listener::openFavoriteLoginDialog)
            binding.favoritingNotAllowed.setClickActionAccessibilityText(co.belvirex.app.R.string.wishlist_a11y_favorite_button_sign_in_action)
            binding.favoriteButton.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        }
    }

    /**
     * Handles the shopSimilar button logic and visibility.
     * 1. Sets the shopSimilar button visibility based on the showShopSimilar flag.
     * 2. If shopSimilar is allowed, shows the shopSimilar button and sets the listener.
     * 3. If shopSimilar is not allowed, hides the shopSimilar button.
     */
    private fun setupShopSimilar(block: GalleryViewItem) {

        if (block.showShopSimilar) {

            // Show shop similar button
            binding.shopSimilarLayout.visible()

            // Set click listener
            binding.shopSimilarLayout.setSafeOnClickListener {
                // If the layout manager is not a LinearLayoutManager, this gives null and nothing
                // happens. getOrNull also absorbs the -1 given when no item is visible.
                getFirstVisibleItemPosition()?.let { position ->
                    block.imageUrls.getOrNull(position)?.let { image ->
                        listener.shopSimilar(image)
                    }
                }
            }
        } else {
            // This button has not been requested to be visible, so we hide it
            binding.shopSimilarLayout.gone()
        }
    }

    /**
     * Sets up the promo banner if present.
     */
    private fun setupPromoBanner(promoBannerViewItem: PromoBannerViewItem?) {
        with(binding) {
            with(promoBannerLabel) {
                if (promoBannerViewItem == null) {
                    // Only the visibility changes here. The old text and colours stay on the
                    // hidden label until a banner is bound again.
                    gone()
                } else {
                    visible()
                    text = promoBannerViewItem.text
                    setTextColor(promoBannerViewItem.textColorInt)
                    setBackgroundColor(promoBannerViewItem.backgroundColorInt)
                }
            }
        }
    }

    /**
     * Handles image click to open the full image shared activity.
     */
    internal fun onImageClick(imageView: ImageView, imageUrl: String) {
        listener.openFullImageSharedActivity(imageView, imageUrl)
    }

    private fun updateSelectedImage(
        selectedImageIndex: Int,
        imageUrls: List<String>,
    ) {
        val currentAdapter = binding.recyclerView.adapter as? ImageCarouselAdapter
        // An adapter that is missing or not an ImageCarouselAdapter counts as unchanged content,
        // so only the position is updated. The lists are compared by equality, not identity.
        val isContentChanged = currentAdapter?.let { it.images != imageUrls }.orFalse()
        // Same images and the same selected index: skip the scroll and indicator update.
        if (!isContentChanged && currentVisiblePosition == selectedImageIndex) {
            return
        }

        if (!isContentChanged) {
            updateSelectedPosition(selectedImageIndex)
            return
        }

        // The snap helper is rebuilt because its page listener captured the old imageUrls list.
        // Keeping it would report URLs from the previous list.
        setupSnapHelper(imageUrls)
        currentAdapter?.images = imageUrls
        updateSelectedPosition(selectedImageIndex)
    }

    private fun setupSnapHelper(imageUrls: List<String>) {
        // The previous helper is detached before a new one is attached to the same RecyclerView.
        snapHelper?.attachToRecyclerView(null)
        snapHelper = PagerSnapHelper(
            pageChangeListener = { newPosition ->
                onImagePositionChanged(newPosition, imageUrls)
            }
        ).also { it.attachToRecyclerView(binding.recyclerView) }
    }

    private fun updateSelectedPosition(selectedImageIndex: Int) {
        // This is stored before scrolling. A page change then reported for this same position is
        // dropped in onImagePositionChanged and is not sent back as a GalleryImageChanged action.
        currentVisiblePosition = selectedImageIndex
        with(binding) {
            recyclerView.scrollToPosition(selectedImageIndex)
            circleIndicator.setCurrentPosition(selectedImageIndex)
        }
    }

    private fun getFirstVisibleItemPosition(): Int? {
        val layoutManager =  (binding.recyclerView.layoutManager as? LinearLayoutManager)
        return layoutManager?.findFirstVisibleItemPosition()
    }

    private fun onImagePositionChanged(newPosition: Int, imageUrls: List<String>) {
        // Repeated reports of the position already shown are ignored, so the listener gets one
        // action per actual change.
        if (newPosition == currentVisiblePosition) return
        currentVisiblePosition = newPosition
        listener.onStateChanged(
            PDPAction.GalleryImageChanged(
                imageUrl = imageUrls[newPosition],
                newSelectedIndex = newPosition
            )
        )
    }
}
