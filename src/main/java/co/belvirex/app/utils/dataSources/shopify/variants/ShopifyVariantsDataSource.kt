package co.belvirex.app.utils.dataSources.shopify.variants

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.fragmentForProductVariant
import co.belvirex.app.utils.helpers.RawIdHelper
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

interface VariantsDataSourceInterface {
    /** The variants of [ids] (raw or global) the store has, each with its product. */
    suspend fun findVariantsById(ids: List<String>): List<Storefront.ProductVariant>
}

/**
 * Reads product variants from the Shopify Storefront API.
 */
object ShopifyVariantsDataSource : VariantsDataSourceInterface {

    override suspend fun findVariantsById(ids: List<String>): List<Storefront.ProductVariant> {
        // An empty list returns without a request, since the nodes query would ask for nothing.
        if (ids.isEmpty()) return emptyList()
        val query = ShopifyHelper.performQueryWithCountryContext { root ->
            root.nodes(ids.map { ID(RawIdHelper.toVariantId(it)) }) { node ->
                node.onProductVariant { it.fragmentForProductVariant() }
            }
        }
        // Ids with no node, or with a node that isn't a variant, are dropped, so the result can be
        // shorter than [ids].
        return ShopifyHelper.performQuery(query).nodes.orEmpty().filterIsInstance<Storefront.ProductVariant>()
    }
}
