/*
 * Holds the query-argument names used when building and reading navigation routes, such as the
 * source and url parameters that NavRoutes appends.
 */
package co.belvirex.commondomain.navigation

object NavArgs {
    const val source = "source"
    const val id = "id"
    const val deletable = "deletable"
    const val url = "url"
    const val multiBlockName = "multiBlockName"
    const val productId = "productId"
    const val handle = "handle"
    const val wishlistId = "wishlistId"
    const val wishlistViewSource = "wishlistViewSource"
    const val wishlistUpdateSource = "wishlistUpdateSource"
    const val tabIndex = "tabIndex"
    const val hideToolbar = "hideToolbar"
}
