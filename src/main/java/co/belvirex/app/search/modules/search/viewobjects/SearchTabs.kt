package co.belvirex.app.search.modules.search.viewobjects

/** The tabs of the multi-page search, if the store has it. */
data class SearchTabs(
    val isEnabled: Boolean?,
    val tabs: List<SearchTab> = emptyList(),
) {
    /** The position of the tab named [name] (a multi-block's name), if there is one. */
    fun getSelectedPosition(name: String?): Int? = tabs.indexOfFirst { it.title == name }.takeIf { it >= 0 }

    /** The tab named [name], or the first tab. */
    fun getSelectedTab(name: String?): SearchTab? = tabs.firstOrNull { it.title == name } ?: tabs.firstOrNull()
}
