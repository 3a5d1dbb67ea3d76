package co.belvirex.app.blockspage

/**
 * The blocks page's title and whether the page shows it.
 */
data class BlocksPageTitleUIState(
    val displayTitle: Boolean,
    val title: String,
)
