package co.belvirex.multiplatform.services.nosto.models.type

import com.apollographql.apollo3.api.Optional

/** The products part of a Nosto search: paging, filters and sort (the set values only are sent). */
data class InputSearchProducts(
    val limit: Optional<Int?> = Optional.Absent,
    val start: Optional<Int?> = Optional.Absent,
    val page: Optional<Int?> = Optional.Absent,
    val hitsPerPage: Optional<Int?> = Optional.Absent,
    val categoryId: Optional<String?> = Optional.Absent,
    val topLevelFilters: Optional<List<InputSearchTopLevelFilter>?> = Optional.Absent,
    val sort: Optional<List<InputSearchSort>?> = Optional.Absent,
    val sorting: Optional<List<InputSearchSort>?> = Optional.Absent,
    val excludeOutOfStock: Optional<Boolean?> = Optional.Absent,
)

/** The keywords (search term suggestions) part of a Nosto search. */
data class InputSearchKeywords(
    val limit: Optional<Int?> = Optional.Absent,
    val fuzzy: Optional<Boolean?> = Optional.Absent,
)

/** A filter on [field] keeping the products with one of [value]. */
data class InputSearchTopLevelFilter(
    val field: Optional<String?> = Optional.Absent,
    val value: Optional<List<String>?> = Optional.Absent,
)

/**
 * These fields are not Optional. NostoService therefore sends a sort through Gson as a whole,
 * always with both field and order.
 */
data class InputSearchSort(
    val field: String,
    val order: SearchSortOrder,
)

/**
 * Gson writes an enum by its name, so these lowercase names are the values sent.
 */
@Suppress("EnumEntryName")
enum class SearchSortOrder { asc, desc }
