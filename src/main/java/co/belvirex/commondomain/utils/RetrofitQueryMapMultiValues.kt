package co.belvirex.commondomain.utils

/**
 * A Retrofit `@QueryMap` that sends a query parameter once for each of its values (`filter.color=red&filter.color=blue`).
 */
class RetrofitQueryMapMultiValues(private val queryValues: Map<String, List<String>>) : AbstractMap<String, String>() {
    /**
     * Each value of a key becomes its own entry, and a key with an empty list is left out.
     * Identical key-value pairs collapse into one entry.
     */
    override val entries: Set<Map.Entry<String, String>>
        get() = queryValues.flatMap { (key, list) -> list.map { java.util.AbstractMap.SimpleImmutableEntry(key, it) } }.toSet()
}
