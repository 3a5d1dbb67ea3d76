/*
 * Checks resolveMainFragmentRoute, which turns a route string into a MainFragmentRoute and an
 * arguments map, or into null. The cases pin down several rules. A leading slash is ignored.
 * Values from path placeholders and from the query string end up in the same map. A literal
 * segment such as create or edit is matched before a placeholder can take it. Unknown, incomplete,
 * empty and null routes all give null.
 */
package co.belvirex.app.shell

import co.belvirex.app.utils.enums.MainFragmentRoute
import co.belvirex.app.utils.enums.resolveMainFragmentRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MainFragmentRouteTest {

    @Test
    fun routesResolveToTheirScreenWithArguments() {
        assertEquals(MainFragmentRoute.Dashboard, resolveMainFragmentRoute("home")?.mainFragmentRoute)
        assertEquals(MainFragmentRoute.Cart, resolveMainFragmentRoute("/cart")?.mainFragmentRoute)

        val blocks = resolveMainFragmentRoute("blocks-page/summer")
        assertEquals(MainFragmentRoute.BlocksPage, blocks?.mainFragmentRoute)
        // The path segment after blocks-page fills the id argument, so "blocks-page/summer" gives
        // id = summer.
        assertEquals(mapOf("id" to "summer"), blocks?.arguments)

        val account = resolveMainFragmentRoute("account?source=blocks_page")
        assertEquals(MainFragmentRoute.Account, account?.mainFragmentRoute)
        assertEquals(mapOf("source" to "blocks_page"), account?.arguments)

        // Both sources are merged here: 12 comes from the path as wishlistId and deletable comes
        // from the query, so the map holds both entries.
        val wishlist = resolveMainFragmentRoute("wishlists/12?deletable=true")
        assertEquals(MainFragmentRoute.Wishlist, wishlist?.mainFragmentRoute)
        assertEquals(mapOf("wishlistId" to "12", "deletable" to "true"), wishlist?.arguments)
    }

    @Test
    fun literalSegmentsWinOverPlaceholders() {
        assertEquals(MainFragmentRoute.WishlistCreate, resolveMainFragmentRoute("wishlists/create")?.mainFragmentRoute)
        assertEquals(MainFragmentRoute.WishlistEdit, resolveMainFragmentRoute("wishlists/3/edit")?.mainFragmentRoute)
    }

    @Test
    fun routesWithoutAScreenResolveToNothing() {
        assertNull(resolveMainFragmentRoute("settings"))
        // The bare blocks-page route, without its id segment, is expected to match nothing.
        assertNull(resolveMainFragmentRoute("blocks-page"))
        assertNull(resolveMainFragmentRoute(""))
        assertNull(resolveMainFragmentRoute(null))
    }
}
