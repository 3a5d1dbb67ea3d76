package co.belvirex.app.utils.dataSources.shopify.products

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.fragmentForProductVariant
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

interface ProductsDataSourceInterface {
    /** The product of [id] (raw or global); throws [AsyncException.NullDataException] when the store has none. */
    suspend fun findProductById(id: String): Storefront.Product
}

/**
 * Reads products from the Shopify Storefront API.
 */
object ShopifyProductsDataSource : ProductsDataSourceInterface {

    private const val MAX_VARIANTS = 100
    private const val MAX_IMAGES = 20

    override suspend fun findProductById(id: String): Storefront.Product {
        val query = ShopifyHelper.performQueryWithCountryContext { root ->
            root.node(ID(RawIdHelper.toProductId(id))) { node ->
                node.onProduct { fragmentForProduct(it) }
            }
        }
        return ShopifyHelper.performQuery(query).node as? Storefront.Product
            ?: throw AsyncException.NullDataException("No product $id in the store")
    }

    fun fragmentForProduct(query: Storefront.ProductQuery): Storefront.ProductQuery =
        query.title()
            .handle()
            .description()
            .tags()
            .vendor()
            .productType()
            .availableForSale()
            .options { it.name().values() }
            .images({ it.first(MAX_IMAGES) }) { images -> images.edges { edge -> edge.node { it.url() } } }
            .variants({ it.first(MAX_VARIANTS) }) { variants ->
                variants.edges { edge -> edge.node { it.fragmentForProductVariant() } }
            }
}
