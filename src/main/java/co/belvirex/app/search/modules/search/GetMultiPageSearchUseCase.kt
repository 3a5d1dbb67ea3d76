package co.belvirex.app.search.modules.search

import co.belvirex.app.search.modules.search.viewobjects.SearchTab
import co.belvirex.app.search.modules.search.viewobjects.SearchTabs
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface

/**
 * The multi-page search's tabs: one for each page (multi-block) of a home with several pages, so that the search opened
 * from a page's search bar starts on that page's tab.
 */
class GetMultiPageSearchUseCase(
    private val configuration: BelvirexConfigurationInterface = BelvirexConfiguration,
) {
    operator fun invoke(): SearchTabs {
        // Blocks without a name get no tab. Tabs are enabled only with two or more names, so a
        // single named block gives one tab with isEnabled false.
        val names = configuration.multiBlocks.mapNotNull { it.name }
        return SearchTabs(isEnabled = names.size > 1, tabs = names.map { SearchTab(title = it) })
    }
}
