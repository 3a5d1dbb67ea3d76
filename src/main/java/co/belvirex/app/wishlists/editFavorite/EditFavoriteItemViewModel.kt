/*
 * Lets the user change which variant of a favourited product is saved in a wishlist. init stores
 * the item and finds the variant object whose raw id matches the saved variant id, then passes
 * both to the base quick-open setup so option selection starts from that variant. onSelectClicked
 * either returns the item unchanged or asks the repository to replace the old variant id with the
 * selected one, reporting progress, result and errors through LiveData and single events. init
 * must run before onSelectClicked, which force-unwraps the stored item.
 */
package co.belvirex.app.wishlists.editFavorite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductViewModel
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.extensions.shopify.hasOnlyOneVariant
import co.belvirex.app.utils.pokos.ProductWithCollectionAndVariantId
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionValueViewItem
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionViewItem
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import com.shopify.buy3.Storefront
import kotlinx.coroutines.launch

class EditFavoriteItemViewModel(
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository
) : BaseQuickOpenProductViewModel() {
    /**
     * Set only by init; onSelectClicked throws if it is still null.
     */
    private var productWithVariantId: ProductWithVariantId? = null
    /**
     * Stays null when no variant's raw id equals the saved variantId, and that null is passed on
     * to updateSelectedVariant.
     */
    private var variant: Storefront.ProductVariant? = null
    val productWithVariantIdSelectedLiveEvent = SingleLiveEvent<ProductWithVariantId>()
    val progressLiveData = MutableLiveData<Boolean>()
    val updateErrorLiveEvent = SingleLiveEvent<String>()

    fun init(productWithVariantId: ProductWithVariantId) {
        this.productWithVariantId = productWithVariantId
        variant =
            productWithVariantId.product.getVariantsObjects()?.firstOrNull {
                // Compares raw ids, so the saved variantId must be in the same form that
                // rawIdHelper produces for a variant.
                rawIdHelper.rawId(it) == productWithVariantId.variantId
            }
        setupProduct(productWithVariantId.product)
        updateSelectedVariant(productWithVariantId.product, variant)
    }

    fun onSelectClicked(wishlistId: String) {
        val productWithVariantId = this.productWithVariantId!!
        // Only products with multiple variants are updated in the wishlist
        val product = productWithVariantId.product
        // For example, a product with a single variant has nothing to switch, so the original item
        // is emitted and the repository is never called.
        if (product.getVariantsObjects().isNullOrEmpty() || product.hasOnlyOneVariant()) {
            productWithVariantIdSelectedLiveEvent.postValue(productWithVariantId)
            return
        }

        // The new item keeps the old product and changes only the variant id, while the old id is
        // kept so the repository can find the entry to replace.
        safeLet(productWithVariantId, selectedVariant) { oldProductWithVariantId,
            selectedProductVariant ->
            val newProductWithVariantId =
                ProductWithVariantId(
                    oldProductWithVariantId.product,
                    rawIdHelper.rawId(selectedProductVariant)
                )
            viewModelScope.launch {
                try {
                    // Progress is posted as true before the network call, and the finally block
                    // clears it whether the update succeeds or throws.
                    progressLiveData.postValue(true)
                    wishlistRepository.updateWishItemInWishlist(
                        wishlistId,
                        newProductWithVariantId.product,
                        newProductWithVariantId.variantId,
                        oldProductWithVariantId.variantId
                    )
                    // The selection event is emitted only after the update returns; if the update
                    // throws, only the error event and the progress reset are posted.
                    safeLet(productWithVariantId.product, selectedVariant) { product, variant ->
                        productWithVariantIdSelectedLiveEvent.postValue(
                            ProductWithVariantId(product, rawIdHelper.rawId(variant))
                        )
                    }
                } catch (ex: Exception) {
                    // Every exception maps to the same resource message, so the caller never sees
                    // the failure details.
                    updateErrorLiveEvent.postValue(
                        ResourceRepository.getString(
                            R.string.common_update_wish_list_error_dialog_message
                        )
                    )
                } finally {
                    progressLiveData.postValue(false)
                }
            }
        }
    }

    override fun onViewProductClicked() {
        // Opens details for the saved variant id, not the one currently selected, and passes null
        // for the collection.
        safeLet(productWithVariantId?.product, productWithVariantId?.variantId) { product, variantId
            ->
            showProductDetailsEvent.postValue(
                ProductWithCollectionAndVariantId(product, variantId, null)
            )
        }
    }

    override fun onUnavailableOptionValueClicked(
        updatedProductOption: QuickOpenProductOptionViewItem,
        updatedProductOptionValue: QuickOpenProductOptionValueViewItem
    ) {
        // An option value still counts as a valid variant when it is shown as unavailable, so it
        // goes through normal selection. Only invalid combinations reach the base handling for
        // unavailable values.
        if (updatedProductOptionValue.isValidVariant) {
            super.onProductOptionValueClicked(updatedProductOption, updatedProductOptionValue)
        } else {
            super.onUnavailableOptionValueClicked(updatedProductOption, updatedProductOptionValue)
        }
    }
}
