/*
 * Turns custom-block cart entries into CartItem objects. It fetches every referenced Shopify
 * variant in one call, pairs each entry with its variant by raw id, and attaches the chosen
 * subscription selling plan when one is given. Entries with no matching variant, or with a selling
 * plan the product does not offer, are dropped rather than failing the batch. The call fails only
 * when nothing survives.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.app.utils.dataSources.shopify.variants.VariantsDataSourceInterface
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.LogHelperInterface
import com.shopify.buy3.Storefront
import javax.inject.Inject

class CustomBlockCartItemsHelper @Inject constructor(
  private val variantsDataSource: VariantsDataSourceInterface,
  private val subscriptionProductsRepository: SubscriptionProductsRepositoryInterface,
  private val logger: LogHelperInterface,
) {

  suspend fun convertToCartItems(items: List<CustomBlockCartItem>): List<CartItem> {
    // Ids are deduplicated, so two entries for the same variant cause one lookup; both entries
    // still get a CartItem, since matching runs per entry.
    val variantIds = items.map { RawIdHelper.toVariantId(it.variantId) }.distinct()
    val variants = findVariants(variantIds)

    // Matching compares raw ids on both sides, so the fetched variant's id format need not equal
    // the entry's.
    return items.mapNotNull { item ->
      variants.find { RawIdHelper.rawId(it) == RawIdHelper.rawId(item.variantId) }?.let { variant ->
        CartItem(
          product = variant.product,
          variant = variant,
          count = item.quantity,
          attributes = item.attributes.associate { it.key to it.value }
        ).let { cartItem ->
          val productRawId = RawIdHelper.rawId(variant.product)

          setSellingPlan(
            cartItem = cartItem,
            productRawId = productRawId,
            sellingPlanRawId = item.sellingPlanId,
          )
        }
      }
    }.ifEmpty {
      // Also thrown for an empty input list, since that result cannot be told apart from one where
      // every entry was dropped.
      throw AsyncException.FetchFailedException("No variants found for given IDs in store")
    }
  }

  private suspend fun findVariants(variantIds: List<String>): List<Storefront.ProductVariant> {
    return variantsDataSource.findVariantsById(variantIds)
  }

  private suspend fun setSellingPlan(
    cartItem: CartItem,
    productRawId: String,
    sellingPlanRawId: String,
  ): CartItem? {
    // Returns null to drop the entry; a non-null result is the same CartItem, mutated in place
    // when a plan applies.
    return when {
      sellingPlanRawId.isEmpty() -> {
        cartItem
      }

      else -> {
        // Intervals are compared against the converted id, so the raw id from the block must be
        // converted first.
        val sellingPlanId = RawIdHelper.toSellingPlanId(sellingPlanRawId)
        val subscriptionProduct =
          subscriptionProductsRepository.getSubscriptionProduct(productRawId)

        // Only Shopify subscription products carry intervals to check; any other result, including
        // null, is treated as having no selling plans.
        when (subscriptionProduct) {
          is ShopifySubscriptionProduct -> {
            val sellingOption = subscriptionProduct
              .getSubscriptionIntervalsList(cartItem)
              .find { it.sellingPlanId == sellingPlanId }

            when {
              sellingOption != null -> {
                cartItem.apply {
                  this.subscriptionProduct = subscriptionProduct.copy(
                    discountAmount = sellingOption.discountAmount,
                    selectedPurchaseType = sellingOption.purchaseType,
                    selectedSellingPlanId = sellingOption.sellingPlanId,
                    selectedDiscountType = sellingOption.discountType,
                    selectedShopifySubscription = sellingOption.shopifyFrequency,
                  )
                }
              }

              else -> {
                logger.logError(
                  tag = LogHelper.getTAG(this),
                  message = "Invalid selling plan id $sellingPlanRawId for product $productRawId",
                )
                null
              }
            }
          }

          else -> {
            logger.logError(
              tag = LogHelper.getTAG(this),
              message = "Product $productRawId doesn't have selling plans",
            )
            null
          }
        }
      }
    }
  }
}
