/*
 * Keeps one badges response written by fetchBadges and answers getBadges from it without
 * suspending. Until a response is stored, or when the requested page has no configuration,
 * getBadges returns an empty ProductBadges. Matching lowercases both the product's tags and each
 * badge's tags, so case is ignored. Each of the top, bottom and below slots takes the first badge
 * in list order that passes.
 */
package co.belvirex.app.utils.repositories.productbadges

import co.belvirex.app.utils.dataSources.productbadges.ProductBadgesDataSource
import co.belvirex.app.utils.dataSources.productbadges.ProductBadgesDataSourceInterface
import co.belvirex.commondomain.productbadges.network.response.ProductBadge
import co.belvirex.commondomain.productbadges.network.response.ProductBadgePage
import co.belvirex.commondomain.productbadges.network.response.ProductBadgesResponse
import co.belvirex.commonui.enums.UIBadgePage
import co.belvirex.commonui.pokos.ProductBadges

/**
 * The product badges of the app (loaded once from the badges service): for a product's tags, the first badge of
 * each position whose tags the product has and whose excluded tags it hasn't.
 */
interface ProductBadgesRepositoryInterface {
    fun getBadges(page: UIBadgePage, tags: List<String>?): ProductBadges
}

object ProductBadgesRepository : ProductBadgesRepositoryInterface {

    private var dataSource: ProductBadgesDataSourceInterface = ProductBadgesDataSource()

    /**
     * Volatile so a response written by the fetch coroutine is visible to getBadges callers on
     * other threads.
     */
    @Volatile
    private var response: ProductBadgesResponse? = null

    suspend fun fetchBadges() {
        response = dataSource.fetchBadges()
    }

    override fun getBadges(page: UIBadgePage, tags: List<String>?): ProductBadges {
        val badges = response?.badges ?: return ProductBadges()
        val badgePage: ProductBadgePage = when (page) {
            UIBadgePage.PRODUCT_DETAILS -> badges.productDetailsPage
            UIBadgePage.LIST_OF_PRODUCTS -> badges.listOfProducts
        } ?: return ProductBadges()
        // Example: tags ["Sale"] give {"sale"}. A badge with tags ["SALE"] and excludeTags ["new"]
        // then matches, but it no longer matches if the product also has "New".
        val productTags = tags.orEmpty().map { it.lowercase() }.toSet()
        return ProductBadges(
            top = badgePage.top.firstMatching(productTags),
            bottom = badgePage.bottom.firstMatching(productTags),
            below = badgePage.below.firstMatching(productTags),
        )
    }

    private fun List<ProductBadge>.firstMatching(productTags: Set<String>): ProductBadge? = firstOrNull { badge ->
        badge.tags.any { it.lowercase() in productTags } && badge.excludeTags.none { it.lowercase() in productTags }
    }
}
