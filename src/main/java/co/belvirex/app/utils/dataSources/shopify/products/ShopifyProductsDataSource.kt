/*
 * Loads Storefront products by id, one at a time or in a single batched nodes query. Both paths
 * use fragmentForProduct, so every product carries the same fields, and the search and collection
 * queries reuse that fragment too. Ids go through RawIdHelper.toProductId, and queries get their
 * country context from ShopifyHelper. Only Product nodes are kept, so ids that resolve to nothing
 * do not throw in the batched path.
 */
package co.belvirex.app.utils.dataSources.shopify.products

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.fragmentForProductVariant
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.repositories.metafield.MetafieldRepository
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.models.Metafield
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

/**
 * The default findProductsById sends one request per id and skips any id that throws;
 * ShopifyProductsDataSource overrides it with a single request.
 */
interface ProductsDataSourceInterface {
    /** The product of [id] (raw or global); throws [AsyncException.NullDataException] when the store has none. */
    suspend fun findProductById(id: String): Storefront.Product

    /** The products of [productIds] (raw or global) that the store has, in that order. */
    suspend fun findProductsById(
        productIds: List<String>,
        includeOptions: Boolean = true,
        includePriceRange: Boolean = false,
    ): List<Storefront.Product> = productIds.mapNotNull { runCatching { findProductById(it) }.getOrNull() }
}

/**
 * Reads products from the Shopify Storefront API, each with what the product page reads of it, so that a product a list
 * hands on opens its page as its link does.
 */
object ShopifyProductsDataSource : ProductsDataSourceInterface {

    /**
     * Caps on what one product brings back; a product with more variants, images or collections is
     * cut at these counts.
     */
    private const val MAX_VARIANTS = 100
    private const val MAX_IMAGES = 20
    private const val MAX_COLLECTIONS = 20
    /**
     * Fetched on every product, in addition to the store's global product metafields.
     */
    private val SISTER_PRODUCT_METAFIELDS = listOf(
        Metafield.SisterProductSizeMetafield,
        Metafield.SisterProductPlusMetafield,
        Metafield.SisterProductMissesMetafield,
        Metafield.SisterProductPetiteMetafield,
    )

    /**
     * The id may be raw or global; RawIdHelper.toProductId gives the form the node lookup takes.
     */
    override suspend fun findProductById(id: String): Storefront.Product {
        val query = ShopifyHelper.performQueryWithCountryContext { root ->
            root.node(ID(RawIdHelper.toProductId(id))) { node ->
                node.onProduct { fragmentForProduct(it) }
            }
        }
        // An unknown id gives a null node, and an id of another type gives a non-product node;
        // both end in NullDataException.
        return ShopifyHelper.performQuery(query).node as? Storefront.Product
            ?: throw AsyncException.NullDataException("No product $id in the store")
    }

    override suspend fun findProductsById(
        productIds: List<String>,
        includeOptions: Boolean,
        includePriceRange: Boolean,
    ): List<Storefront.Product> {
        // An empty list returns at once, with no request.
        if (productIds.isEmpty()) return emptyList()
        val query = ShopifyHelper.performQueryWithCountryContext { root ->
            root.nodes(productIds.map { ID(RawIdHelper.toProductId(it)) }) { node ->
                node.onProduct { product ->
                    fragmentForProduct(product)
                    // Minimum and maximum variant prices are added only on request, on top of the
                    // shared fragment.
                    if (includePriceRange) {
                        product.priceRange { range ->
                            range.minVariantPrice { it.amount().currencyCode() }
                                .maxVariantPrice { it.amount().currencyCode() }
                        }
                    }
                }
            }
        }
        // Null nodes from unknown ids and nodes of other types are dropped, so the list can be
        // shorter than productIds.
        return ShopifyHelper.performQuery(query).nodes.orEmpty().filterIsInstance<Storefront.Product>()
    }

    /**
     * Returns the same builder after adding its fields, so callers can chain more fields such as
     * priceRange.
     */
    fun fragmentForProduct(query: Storefront.ProductQuery): Storefront.ProductQuery =
        query.title()
            .handle()
            .description()
            .descriptionHtml()
            .onlineStoreUrl()
            .tags()
            .vendor()
            .productType()
            .availableForSale()
            .options { it.name().values() }
            .images({ it.first(MAX_IMAGES) }) { images -> images.edges { edge -> edge.node { it.url().altText() } } }
            .collections({ it.first(MAX_COLLECTIONS) }) { collections -> collections.edges { edge -> edge.node { it.handle() } } }
            .variants({ it.first(MAX_VARIANTS) }) { variants ->
                variants.edges { edge -> edge.node { it.fragmentForProductVariant() } }
            }
            .also { product ->
                (MetafieldRepository.getGlobalProductMetafields() + SISTER_PRODUCT_METAFIELDS).forEach {
                    // Each metafield is requested under its own alias, so several metafield fields
                    // can sit on one product without a GraphQL name clash; values are read back by
                    // that alias.
                    product.withAlias(it.alias).metafield(it.namespace, it.key) { m -> m.namespace().key().value() }
                }
            }
}
