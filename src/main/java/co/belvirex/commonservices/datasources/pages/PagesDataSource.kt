/*
 * Fetches pages for the currently selected app from PagesService and turns each raw PageResponse
 * into a PageInfo variant. Both fetch methods read the current app id on every call, then pass
 * each response through parsePage. parsePage picks the PageInfo subtype from the runtime type of
 * the response data and fills missing fields with empty strings, false, empty lists or default
 * settings objects. Account pages also convert their menu NavItems through toNavItemConfig and
 * keep only icon entries. A response with no page type or unrecognised data becomes null, and such
 * responses are left out of list results.
 */
package co.belvirex.commonservices.datasources.pages

import co.belvirex.commondomain.repositories.AppSwitchRepositoryInterface
import co.belvirex.commondomain.themes.IconProcessor
import co.belvirex.commondomain.utils.DestinationProcessor
import co.belvirex.commonservicesapi.datasources.PagesDataSourceInterface
import co.belvirex.multiplatform.models.appconfig.NavItem
import co.belvirex.multiplatform.models.appconfig.NavItem.NavItemType
import co.belvirex.multiplatform.models.appconfig.NavItemConfig
import co.belvirex.multiplatform.models.pages.PageInfo
import co.belvirex.multiplatform.models.pages.PageResponse
import co.belvirex.multiplatform.models.pages.Pages.AccountPage.AccountPageData
import co.belvirex.multiplatform.models.pages.Pages.BlocksPage.BlocksPageData
import co.belvirex.multiplatform.models.pages.Pages.CartPage.CartPageData
import co.belvirex.multiplatform.models.pages.Pages.HybridPage.HybridPageData
import co.belvirex.multiplatform.models.pages.cart.CartCustomFooterSettings
import co.belvirex.multiplatform.models.pages.cart.CartCustomHeaderSettings
import co.belvirex.multiplatform.models.pages.cart.CartCustomProductsListSettings
import co.belvirex.multiplatform.models.pages.cart.CartPageSettings
import co.belvirex.multiplatform.services.pages.PagesService
import co.belvirex.utilities.extensions.kotlin.orFalse
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toPersistentList
import javax.inject.Inject

class PagesDataSource @Inject constructor(
    private val appSwitchRepository: AppSwitchRepositoryInterface,
    private val pagesService: PagesService
) : PagesDataSourceInterface {

    /**
     * Returns null when the response cannot be parsed, not only when the service finds nothing.
     */
    override suspend fun fetchPage(pageId: String): PageInfo? {
        val response = pagesService.fetchPage(
            appId = appSwitchRepository.getCurrentAppId(),
            pageId = pageId
        )

        return parsePage(response)
    }

    /**
     * mapNotNull removes unparseable pages, so the result can hold fewer pages than the service
     * returned.
     */
    override suspend fun fetchPagesByType(pageType: String): ImmutableList<PageInfo> {
        return pagesService.fetchPagesByType(
            appId = appSwitchRepository.getCurrentAppId(),
            pageType = pageType
        ).mapNotNull { parsePage(it) }.toImmutableList()
    }

    private fun parsePage(pageResponse: PageResponse): PageInfo? {
        // A missing pageType rejects the page even when its data is a known type.
        val pageType = pageResponse.pageType ?: return null
        return when (val data = pageResponse.data) {
            is HybridPageData -> {
                PageInfo.Hybrid(
                    contentUrl = data.contentUrl ?: "",
                    titleBarCenter = data.titleBar?.data?.center?.title ?: "",
                    isCustomerAuthRequired = data.isCustomerAuthRequired.orFalse()
                )
            }
            is AccountPageData -> {
                // The safe cast keeps only NavItemIcon results, so cart, text, side-menu and other
                // item types in the menu are silently discarded. For example, a menu of [cart,
                // icon with route, icon without route] yields one entry.
                PageInfo.Account(
                    data.menu?.mapNotNull { it.toNavItemConfig() as? NavItemConfig.NavItemIcon }?.toPersistentList()
                        ?: persistentListOf()
                )
            }
            is CartPageData -> {
                // Each missing cart section is replaced by a default-constructed settings object
                // rather than null.
                PageInfo.Cart(
                    CartPageSettings(
                        cartCustomHeaderBlocks = data.headerCartCustomBlocks ?: CartCustomHeaderSettings(),
                        cartCustomProductsListBlocks = data.productsListCartCustomBlocks ?: CartCustomProductsListSettings(),
                        cartCustomFooterBlocks = data.footerCartCustomBlocks ?: CartCustomFooterSettings()
                    )
                )
            }
            is BlocksPageData -> {
                // Unlike the other variants, the title here comes from the response itself rather
                // than from the page data.
                PageInfo.Blocks(
                    pageTitle = pageResponse.pageTitle ?: "",
                    displayTitle = data.displayTitle.orFalse(),
                    isCustomerAuthRequired = data.isCustomerAuthRequired.orFalse(),
                    stickyHeader = data.stickyHeader ?: persistentListOf(),
                    scrollableContent = data.scrollableContent ?: persistentListOf(),
                    stickyFooter = data.stickyFooter ?: persistentListOf()
                )
            }
            else -> null
        }
    }

    /**
     * The destination is resolved to a route once, and both the icon lookup and the icon-item
     * check reuse that route.
     */
    private fun NavItem.toNavItemConfig(): NavItemConfig? = this.run {
        val route = destination?.let {
            DestinationProcessor(it).toRoute()
        }

        // The icon is looked up even when route is null and even for item types that never use it.
        val icon = with(IconProcessor) { getIcon(route) }

        when (type) {
            NavItemType.NAV_ITEM_CART -> {
                NavItemConfig.NavItemCart(
                    title, icon
                )
            }
            NavItemType.NAV_ITEM_COUNTRY_PICKER -> {
                NavItemConfig.NavItemCountryPicker
            }
            NavItemType.NAV_ITEM_SIDE_MENU -> {
                NavItemConfig.NavItemSideMenu(icon)
            }
            NavItemType.NAV_ITEM_TEXT -> {
                NavItemConfig.NavItemText(title)
            }
            NavItemType.NAV_ITEM_TITLE_BAR_CENTER -> {
                NavItemConfig.NavItemTitleBarCenter(image)
            }
            // An item with no type is treated as an icon. Because run is inline, the return null
            // below returns from toNavItemConfig itself, not just from the lambda.
            NavItemType.NAV_ITEM_ICON, null -> {
                // Icon items without a resolvable route are dropped
                route ?: return null

                NavItemConfig.NavItemIcon(
                    title,
                    icon,
                    destination
                )

            }
        }
    }
}
