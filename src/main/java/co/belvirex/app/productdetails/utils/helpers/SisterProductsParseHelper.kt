/*
 * Builds sister-product entries from a Shopify product's aliased metafields and checks whether
 * such a list is usable. The size metafield gives the product's own type, which becomes the
 * designated entry. The plus, misses and petite metafields supply the other types along with their
 * product ids.
 */
package co.belvirex.app.productdetails.utils.helpers

import co.belvirex.app.productdetails.models.SisterProduct
import co.belvirex.app.productdetails.utils.enums.SisterProductType
import co.belvirex.app.utils.extensions.shopify.getAliasedMetafield
import co.belvirex.commondomain.models.Metafield

import com.shopify.buy3.Storefront

object SisterProductsParseHelper {

    fun parseFromProductMetafields(product: Storefront.Product) : List<SisterProduct> {
        val resultSisterProducts = mutableListOf<SisterProduct>()

        // A missing size metafield, or a value fromName cannot map, empties the whole result even
        // when other sister metafields exist.
        product.getAliasedMetafield(Metafield.SisterProductSizeMetafield.alias)?.let {
            val designatedSisterProduct = SisterProductType.fromName(it.value)?.let { type ->
                SisterProduct(type = type, isDesignated = true, productId = null)
            } ?: return emptyList()

            val remainingSisterProductsAliases = listOf(
                Metafield.SisterProductPlusMetafield.alias,
                Metafield.SisterProductMissesMetafield.alias,
                Metafield.SisterProductPetiteMetafield.alias
            )

            remainingSisterProductsAliases.forEach { alias ->
                product.getAliasedMetafield(alias)?.let { metafield ->
                    val type = SisterProductType.fromMetafieldKey(metafield.key)
                    // The metafield value is taken as the sister product id, and a null or blank
                    // value drops the entry.
                    val productId = metafield.value

                    if (type != null && !productId.isNullOrBlank()) {
                        resultSisterProducts.add(
                            SisterProduct(type = type, isDesignated = false, productId = productId)
                        )
                    }
                }
            }

            // Entries named like the designated one are dropped, and the designated entry is
            // appended last, so it always closes a non-empty result.
            return resultSisterProducts
                .filter { sisterProduct -> sisterProduct.name != designatedSisterProduct.name }
                .plus(element = designatedSisterProduct)
        } ?: return emptyList()
    }

    fun areSisterProductsValid(sisterProducts: List<SisterProduct>): Boolean {
        val designatedSisterProduct = sisterProducts.firstOrNull { it.isDesignated }
        val nonDesignatedSisterProducts = sisterProducts.filter { !it.isDesignated }

        // Only the first designated entry counts. A MISSES designated entry needs at least one
        // non-designated sibling, any other designated type is valid alone, and a list with no
        // designated entry is invalid.
        return when {
            (designatedSisterProduct == null) -> false
            ((designatedSisterProduct.type == SisterProductType.MISSES) && nonDesignatedSisterProducts.isEmpty()) -> false
            else -> true
        }
    }

}
