package co.belvirex.app.utils.repositories.giftengine

import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import java.math.BigDecimal

/**
 * Gift with purchase: the theme's gift engine names the collection of gifts, the cart's banner and the product
 * metafield holding the amount a cart must reach to unlock each gift.
 */
class GiftEngineRepository(private val configuration: BelvirexConfigurationInterface = BelvirexConfiguration) {

    /**
     * Read on every use, so a reloaded theme configuration takes effect in an existing repository.
     */
    private val fields
        get() = configuration.themeOptions?.giftEngine

    /**
     * On only when a gift collection is named. An image or metafield set on its own does nothing.
     */
    fun isEnabled(): Boolean = fields?.collectionId != null

    fun getCartBannerImageUrl(): String? = fields?.imageUrl

    /** The products of the gift collection, with their threshold metafield. */
    suspend fun getGiftItems(): List<Storefront.Product> {
        // Without gift engine settings or a collection id, there are no gifts and no query is
        // sent.
        val settings = fields ?: return emptyList()
        val collectionId = settings.collectionId ?: return emptyList()
        // Only the first MAX_GIFTS products of the collection are requested, together with each
        // product's threshold metafield.
        val query = ShopifyHelper.performQueryWithCountryContext { root ->
            root.node(ID(ShopifyCollectionsDataSource.globalId(collectionId))) { node ->
                node.onCollection { collection ->
                    collection.products({ it.first(MAX_GIFTS) }) { products ->
                        products.edges { edge ->
                            edge.node { product ->
                                ShopifyProductsDataSource.fragmentForProduct(product)
                                    .metafield(settings.metafieldNamespace.orEmpty(), settings.metafieldKey.orEmpty()) { it.value() }
                            }
                        }
                    }
                }
            }
        }
        // A node that is not a collection gives an empty list instead of an error.
        val collection = ShopifyHelper.performQuery(query).node as? Storefront.Collection
        return collection?.products?.edges?.map { it.node }.orEmpty()
    }

    /** The cart amount that unlocks [product] (zero when its metafield holds none). */
    fun getThresholdAmount(product: Storefront.Product): BigDecimal =
        product.metafield?.value?.toBigDecimalOrNull() ?: BigDecimal.ZERO

    private companion object {
        /**
         * Gifts beyond the first 20 in the collection are never offered.
         */
        const val MAX_GIFTS = 20
    }
}
