/*
 * Builds the Storefront GraphQL query used for the shop fetch. It asks for the shop fields and for
 * localization: every available country plus the localization's country and language. Both country
 * selections use the same fragment extension, so they share one field shape.
 */
package co.belvirex.app.utils.dataSources.shop

import co.belvirex.app.utils.extensions.shopify.fragmentForCountry
import co.belvirex.app.utils.extensions.shopify.fragmentForLanguage
import co.belvirex.app.utils.extensions.shopify.fragmentForShop

import com.shopify.buy3.Storefront

object ShopQueries {

    fun fetchShopQuery(): Storefront.QueryRootQuery {
        return Storefront.query { root ->
            root.shop { query -> query.fragmentForShop() }
            root.localization { query ->
                query.availableCountries { subQuery -> subQuery.fragmentForCountry() }
                query.country { subQuery -> subQuery.fragmentForCountry() }
                query.language { subQuery -> subQuery.fragmentForLanguage() }
            }
        }
    }
}
