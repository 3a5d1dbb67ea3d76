package co.belvirex.app.search.utils.pokos

import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.FilterCategory

/** What the filter dialog shows: the applied query and the filter categories to pick from. */
data class FilterDialogData(
    val filterQuery: FilterQuery?,
    val filterCategories: List<FilterCategory>,
)
