/*
 * Applies product-detail-page payloads to a mutable list of block view items and reports which
 * list positions changed. beginSync hands the starting blocks, an Init state and the LiveData to
 * the inherited BlocksStateUpdater, and updateState overrides that base class's hook for turning
 * one payload into a new state. Most payload branches find the first block of one view-item type,
 * put an updated copy or a rebuilt item at that index, and record the index. A few branches update
 * every block that matches a field. Each call returns a PDPBlockState holding the same mutated
 * list, the recorded indices and the payload itself.
 */
package co.belvirex.app.productdetails.utils.helpers

import androidx.lifecycle.MutableLiveData

import co.belvirex.app.productdetails.utils.pokos.PDPBlockState
import co.belvirex.app.productdetails.utils.pokos.viewitems.CustomBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.GalleryViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.InstallmentProviderViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PaymentViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductInfoViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductVideoViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.RecentlyViewedViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.RelatedProductsViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ReviewsViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.UGCViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.VariantSelectionDropdownViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.VariantSelectionInlineViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.utils.helpers.BlocksStateUpdater
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.utilities.LogHelperInterface

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers

/**
 * Defaults to the main dispatcher for UI work, the IO dispatcher for background work and the
 * shared LogHelper, and passes all three unchanged to the base updater so tests can inject their
 * own.
 */
class PDPBlocksStateUpdater(
    uiContext: CoroutineContext = Dispatchers.Main,
    ioDispatcher: CoroutineContext = Dispatchers.IO,
    logger: LogHelperInterface = LogHelper
) : BlocksStateUpdater<PDPPayload, PDPBlockState, PDPBlockViewItem>(
    uiContext = uiContext,
    ioDispatcher = ioDispatcher,
    logger = logger
) {

    /**
     * Text this updater supplies through the base class's overridable logErrorMsg property.
     */
    override val logErrorMsg = "Exception caught while processing pdp blocks"

    /**
     * Seeds the base updater with the given blocks wrapped in a PDPBlockState whose payload is
     * Init, the one payload updateState leaves untouched. The changed-positions argument is
     * omitted here, so it takes whatever default PDPBlockState declares.
     */
    fun beginSync(
        blocks: List<PDPBlockViewItem>,
        dashboardBlocksStateLiveData: MutableLiveData<PDPBlockState>
    ) {
        super.beginSync(
            blocks = blocks,
            initialState = PDPBlockState(blocks, payload = PDPPayload.Init),
            stateLiveData = dashboardBlocksStateLiveData
        )
    }

    /**
     * Mutates the passed list in place rather than copying it, so the returned state and the
     * caller's list are the same object after this call.
     */
    override fun updateState(payload: PDPPayload, blocks: MutableList<PDPBlockViewItem>): PDPBlockState {
        // Indices are appended in the order blocks are processed, not sorted. For example, with
        // ProductInfoViewItem at 2 and GalleryViewItem at 0, a selection change records 2 before
        // 0.
        val positionsChanged = mutableListOf<Int>()

        when (payload) {

            is PDPPayload.SelectedProductOptionsChanged -> updateSelectionChanged(payload, blocks, positionsChanged)

            is PDPPayload.FavoriteChanged -> {
                // indexOfFirst gives -1 when no gallery exists, so the payload is silently
                // dropped. The repeated type check only smart-casts the block so copy can be
                // called, and only the first gallery is ever touched.
                blocks.indexOfFirst { it is GalleryViewItem }.let { index ->
                    if (index != -1) {
                        blocks[index].let { block ->
                            if (block is GalleryViewItem) {
                                positionsChanged.add(index)
                                blocks[index] = block.copy(isFavorited = payload.newState)
                            }
                        }
                    }
                }
            }

            is PDPPayload.VariantSelectionNeeded -> {
                // No block is replaced here. The dropdown's index is still reported, so observers
                // rebind that unchanged item while the returned state carries the
                // VariantSelectionNeeded payload.
                blocks.indexOfFirst { it is VariantSelectionDropdownViewItem }.let { index ->
                    if (index != -1) {
                        blocks[index].let { block ->
                            if (block is VariantSelectionDropdownViewItem) {
                                positionsChanged.add(index)
                            }
                        }
                    }
                }
            }

            is PDPPayload.Init -> {
                // no-op
            }

            is PDPPayload.ReviewsLoaded -> updateReviews(payload, blocks, positionsChanged)

            is PDPPayload.RecentlyViewedLoaded -> {
                // Builds a new item from the old id and the loaded list instead of copying, so any
                // other fields of the old block are not carried over.
                blocks.indexOfFirst { it is RecentlyViewedViewItem }.let { index ->
                    if (index != -1) {
                        blocks[index].let { block ->
                            if (block is RecentlyViewedViewItem) {
                                positionsChanged.add(index)
                                blocks[index] = RecentlyViewedViewItem(block.id, payload.recentlyViewed)
                            }
                        }
                    }
                }
            }

            is PDPPayload.UGCLoaded -> {
                blocks.indexOfFirst { it is UGCViewItem }.let { index ->
                    if (index != -1) {
                        blocks[index].let { block ->
                            if (block is UGCViewItem) {
                                positionsChanged.add(index)
                                blocks[index] = block.copy(ugcItems = payload.ugcItems)
                            }
                        }
                    }
                }
            }

            is PDPPayload.RelatedProductsLoaded -> {
                // Updates every related-products block whose relationship equals the payload's, so
                // several blocks can change from one payload, or none if no relationship matches.
                blocks.forEachIndexed { index, block ->
                    if (block is RelatedProductsViewItem && block.relationship == payload.relationship) {
                        positionsChanged.add(index)
                        blocks[index] = block.copy(products = payload.products)
                    }
                }
            }

            is PDPPayload.DropdownProductOptionsLoaded -> {
                blocks.indexOfFirst { it is VariantSelectionDropdownViewItem }.let { index ->
                    if (index != -1) {
                        blocks[index].let { block ->
                            if (block is VariantSelectionDropdownViewItem) {
                                positionsChanged.add(index)
                                blocks[index] = VariantSelectionDropdownViewItem(block.id, payload.options)
                            }
                        }
                    }
                }
            }

            is PDPPayload.InlineProductOptionsLoaded -> {
                // Replaces every inline variant selector except those flagged as sister-product
                // selectors, which keep their current options. Each replacement is rebuilt from
                // the id and the new options only.
                blocks.forEachIndexed { index, block ->
                    if (block is VariantSelectionInlineViewItem && !block.isSisterProducts) {
                        positionsChanged.add(index)
                        blocks[index] = VariantSelectionInlineViewItem(block.id, payload.options)
                    }
                }
            }

            is PDPPayload.FavoritingAllowedChanged -> {
                // Same first-gallery lookup as the favorite branch, but this one changes whether
                // favoriting is allowed, not the favorited flag.
                blocks.indexOfFirst { it is GalleryViewItem }.let { index ->
                    if (index != -1) {
                        blocks[index].let { block ->
                            if (block is GalleryViewItem) {
                                positionsChanged.add(index)
                                blocks[index] = block.copy(isFavoritingAllowed = payload.newState)
                            }
                        }
                    }
                }
            }

            is PDPPayload.ProductVideoLoaded -> {
                // Like the recently-viewed branch, the video block is rebuilt from its id and the
                // new video rather than copied.
                blocks.indexOfFirst { it is ProductVideoViewItem }.let { index ->
                    if (index != -1) {
                        blocks[index].let { block ->
                            if (block is ProductVideoViewItem) {
                                positionsChanged.add(index)
                                blocks[index] = ProductVideoViewItem(block.id, payload.productVideo)
                            }
                        }
                    }
                }
            }

            is PDPPayload.MultiplierChanged -> {
                // Matches custom blocks by id, so every custom block sharing the payload's id gets
                // the new multiplier.
                blocks.forEachIndexed { index, block ->
                    if (block is CustomBlockViewItem && block.id == payload.id) {
                        positionsChanged.add(index)
                        blocks[index] = block.copy(multiplier = payload.multiplier)
                    }
                }
            }
        }

        // Returns positions and the triggering payload together, so a consumer can tell which rows
        // to rebind and why.
        return PDPBlockState(blocks, positionsChanged, payload)
    }

    /**
     * Updates up to six block kinds for one selection change, in this order: product info,
     * installment text, payment availability, dropdown options, inline options and gallery. The
     * changed indices are appended in that same order.
     */
    private fun updateSelectionChanged(
        payload: PDPPayload.SelectedProductOptionsChanged,
        blocks: MutableList<PDPBlockViewItem>,
        positionsChanged: MutableList<Int>
    ) {
        // Price, discount flag, compare-at price and price colour are always overwritten from the
        // payload, even when the new values are null or unchanged.
        blocks.indexOfFirst { it is ProductInfoViewItem }.let { index ->
            if (index != -1) {
                blocks[index].let { block ->
                    if (block is ProductInfoViewItem) {
                        positionsChanged.add(index)
                        blocks[index] = block.copy(price = payload.price, hasDiscount = payload.hasDiscount, compareAtPrice = payload.compareAtPrice, priceColorRes = payload.priceColorRes)
                    }
                }
            }
        }

        // The installment text is overwritten from the payload whenever an installment block
        // exists.
        blocks.indexOfFirst { it is InstallmentProviderViewItem }.let { index ->
            if (index != -1) {
                blocks[index].let { block ->
                    if (block is InstallmentProviderViewItem) {
                        positionsChanged.add(index)
                        blocks[index] = block.copy(text = payload.installmentPaymentText)
                    }
                }
            }
        }

        // A null availability means the payment block is neither changed nor reported.
        payload.productAvailabilityType?.let { productAvailabilityType ->
            blocks.indexOfFirst { it is PaymentViewItem }.let { index ->
                if (index != -1) {
                    blocks[index].let { block ->
                        if (block is PaymentViewItem) {
                            positionsChanged.add(index)
                            blocks[index] = block.copy(productAvailability = productAvailabilityType)
                        }
                    }
                }
            }
        }

        // A null dropdown list leaves the dropdown selector as it was. Only the first dropdown
        // block is updated.
        payload.productOptionValueDropdownViewItems?.let { productOptionValueDropdownViewItems ->
            blocks.indexOfFirst { it is VariantSelectionDropdownViewItem }.let { index ->
                if (index != -1) {
                    blocks[index].let { block ->
                        if (block is VariantSelectionDropdownViewItem) {
                            positionsChanged.add(index)
                            blocks[index] = block.copy(productOptions = productOptionValueDropdownViewItems)
                        }
                    }
                }
            }
        }

        // A null inline list skips this step. Otherwise every non-sister inline selector is copied
        // with the new options, keeping its other fields, unlike the rebuild in updateState.
        payload.productOptionValueInlineViewItems?.let { productOptionValueInlineViewItems ->
            blocks.forEachIndexed { index, block ->
                if (block is VariantSelectionInlineViewItem && !block.isSisterProducts) {
                    positionsChanged.add(index)
                    blocks[index] = block.copy(productOptions = productOptionValueInlineViewItems)
                }
            }
        }

        // The gallery is always updated on a selection change, replacing both the image list and
        // the selected image index together.
        blocks.indexOfFirst { it is GalleryViewItem }.let { index ->
            if (index != -1) {
                blocks[index].let { block ->
                    if (block is GalleryViewItem) {
                        positionsChanged.add(index)
                        blocks[index] = block.copy(imageUrls = payload.imageUrls, selectedIndex = payload.selectedImageIndex)
                    }
                }
            }
        }
    }

    /**
     * Spreads one reviews payload across two blocks: the summary fields on the product info block
     * and the full review content on the reviews block. Either is skipped when its block type is
     * absent.
     */
    private fun updateReviews(
        payload: PDPPayload.ReviewsLoaded,
        blocks: MutableList<PDPBlockViewItem>,
        positionsChanged: MutableList<Int>
    ) {
        blocks.indexOfFirst { it is ProductInfoViewItem }.let { index ->
            if (index != -1) {
                blocks[index].let { block ->
                    if (block is ProductInfoViewItem) {
                        positionsChanged.add(index)
                        // Copies three summary fields from the payload: whether to show reviews,
                        // the average rating and the review count. All other product info fields
                        // are kept.
                        blocks[index] = block.copy(showReviews = payload.showReviews, averageRating = payload.averageRating, numberOfReviews = payload.numberOfReviews)
                    }
                }
            }
        }

        blocks.indexOfFirst { it is ReviewsViewItem }.let { index ->
            if (index != -1) {
                blocks[index].let { block ->
                    if (block is ReviewsViewItem) {
                        positionsChanged.add(index)
                        // Rebuilds the reviews block from its id and the loaded
                        // product-with-reviews value instead of copying the old block.
                        blocks[index] = ReviewsViewItem(block.id, payload.productWithReviews)
                    }
                }
            }
        }
    }

}
