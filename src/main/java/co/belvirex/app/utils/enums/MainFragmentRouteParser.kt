package co.belvirex.app.utils.enums

import java.net.URLDecoder

/**
 * A route of the main screen resolved to its [MainFragmentRoute] and the arguments its pattern names
 * (path placeholders such as `{id}` and query placeholders such as `?source={source}`).
 */
data class ResolvedMainFragmentRoute(
    val mainFragmentRoute: MainFragmentRoute,
    val arguments: Map<String, String>
)

/**
 * Matches a whole segment in braces: `{id}` names `id`. `x{id}` is a literal segment.
 */
private val placeholder = Regex("^\\{(.+)}$")

/**
 * Resolves [route] (e.g. `blocks-page/42`, `account?source=blocks_page`) to the [MainFragmentRoute] whose pattern it
 * matches, or null when no main-screen route has that form. Literal segments win over placeholders
 * (`wishlists/create` is WishlistCreate, not Wishlist).
 */
fun resolveMainFragmentRoute(route: String?): ResolvedMainFragmentRoute? {
    /**
     * Null, blank or `/` alone resolves to nothing. Leading slashes are ignored.
     */
    val clean = route?.trim()?.trimStart('/')?.takeIf { it.isNotEmpty() } ?: return null
    /**
     * Trailing slashes are ignored: `account/` matches `account`.
     */
    val path = clean.substringBefore('?').trimEnd('/')
    val query = clean.substringAfter('?', "")
    val segments = path.split('/')

    /**
     * Routes with fewer placeholders are tried first. sortedBy is stable, so ties keep declaration
     * order.
     */
    return MainFragmentRoute.values()
        .sortedBy { entry -> entry.route.substringBefore('?').split('/').count { placeholder.matches(it) } }
        .firstNotNullOfOrNull { entry ->
            val patternSegments = entry.route.substringBefore('?').split('/')
            if (patternSegments.size != segments.size) return@firstNotNullOfOrNull null
            val arguments = mutableMapOf<String, String>()
            patternSegments.zip(segments).forEach { (pattern, actual) ->
                val name = placeholder.find(pattern)?.groupValues?.get(1)
                when {
                    // An empty segment never fills a placeholder; it then fails as a literal
                    // mismatch.
                    name != null && actual.isNotEmpty() -> arguments[name] = decode(actual)
                    pattern != actual -> return@firstNotNullOfOrNull null
                }
            }
            // Query arguments are optional. A missing or unnamed query pair never fails a match.
            queryArguments(entry.route.substringAfter('?', ""), query, arguments)
            ResolvedMainFragmentRoute(entry, arguments)
        }
}

private fun queryArguments(patternQuery: String, query: String, into: MutableMap<String, String>) {
    if (patternQuery.isEmpty() || query.isEmpty()) return
    // Only the keys count: `source={source}` names `source`.
    val names = patternQuery.split('&').map { it.substringBefore('=') }.toSet()
    query.split('&').forEach { pair ->
        val key = pair.substringBefore('=')
        val value = pair.substringAfter('=', "")
        // Empty values are skipped, and a repeated key keeps its last value.
        if (key in names && value.isNotEmpty()) into[key] = decode(value)
    }
}

/**
 * `+` decodes to a space. A malformed `%` escape throws IllegalArgumentException.
 */
private fun decode(value: String): String = URLDecoder.decode(value, "UTF-8")
