/*
 * Converts app-side filter categories and sort settings into the Nosto GraphQL input types used by
 * the search requests. A sort goes through two steps: a SortOption becomes a NostoSearchSortOption
 * by passing its field, order and label to safeLet with the constructor, and that option becomes
 * an InputSearchSort.
 */
package co.belvirex.app.search.modules.search.nosto

import co.belvirex.app.models.settings.integrations.search.nosto.SortOption
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.multiplatform.services.nosto.models.type.InputSearchSort
import co.belvirex.multiplatform.services.nosto.models.type.InputSearchTopLevelFilter
import co.belvirex.multiplatform.services.nosto.models.type.SearchSortOrder
import co.belvirex.utilities.extensions.kotlin.generics.safeLet

import com.apollographql.apollo3.api.Optional

fun FilterCategory.toInputSearchTopLevelFilter(): InputSearchTopLevelFilter {
    val field = Optional.presentIfNotNull(field)

    // Only selected filters are sent, by title; with none selected the empty list is still sent as
    // present.
    val value = filters
        .filter { it.isSelected }
        .map { filter -> filter.title }
        .let { Optional.presentIfNotNull(it) }

    return InputSearchTopLevelFilter(
        field = field,
        value = value
    )
}

fun SortOption.toNostoSearchSortOption(): NostoSearchSortOption? {
    return safeLet(
        field,
        order,
        label,
        ::NostoSearchSortOption
    )
}

fun NostoSearchSortOption.toInputSearchSort(): InputSearchSort? {
    // The early return exits the whole function, so an empty field produces no sort rather than a
    // sort with a blank field.
    return field.ifEmpty { return null }.let {
        InputSearchSort(
            field = it,
            order = when (order) {
                "asc" -> SearchSortOrder.asc
                else -> SearchSortOrder.desc
            }
        )
    }
}
