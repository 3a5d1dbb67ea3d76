/*
 * Contract for loading product badges, where the result may be null.
 */
package co.belvirex.app.utils.dataSources.productbadges

import co.belvirex.commondomain.productbadges.network.response.ProductBadgesResponse

interface ProductBadgesDataSourceInterface {
    suspend fun fetchBadges(): ProductBadgesResponse?
}
