/*
 * Always enabled and never sorts; it limits each search to products tagged with the collection's
 * title.
 */
package co.belvirex.app.search.utils.datasources.filter.shopify

import co.belvirex.commondomain.commerce.BelvirexCollection

internal object ShopifyFilterDataSource : BaseShopifyFilterDataSource() {

    override fun isEnabled(): Boolean = true

    override val canSort: Boolean
        get() = false

    override fun buildTitleTag(collection: BelvirexCollection): String {
        return "tag:\"${collection.title}\""
    }
}
