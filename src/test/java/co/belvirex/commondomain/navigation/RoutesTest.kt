package co.belvirex.commondomain.navigation

import co.belvirex.commondomain.utils.DestinationProcessor
import co.belvirex.multiplatform.models.appconfig.Destination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RoutesTest {

    private fun route(type: Destination.Type?, url: String?) = DestinationProcessor(Destination(type, url)).toRoute()

    @Test
    fun destinationsBecomeRoutes() {
        // A leading slash is dropped, "wishlist" maps to "wishlists", and path segments and
        // queries pass through unchanged.
        assertEquals("orders", route(Destination.Type.INTERNAL, "/orders"))
        assertEquals("wishlists", route(Destination.Type.INTERNAL, "wishlist"))
        assertEquals("blocks-page/7", route(Destination.Type.INTERNAL, "blocks-page/7"))
        assertEquals("products?id=9", route(Destination.Type.INTERNAL, "products?id=9"))
        // A web address is percent-encoded into the url parameter of the web route.
        assertEquals("web?url=https%3A%2F%2Fshop.example", route(Destination.Type.WEB, "https://shop.example"))
    }

    @Test
    fun unknownDestinationsHaveNoRoute() {
        // An unmapped name, a missing type or a missing url gives no route.
        assertNull(route(Destination.Type.INTERNAL, "settings"))
        assertNull(route(null, "orders"))
        assertNull(route(Destination.Type.WEB, null))
    }
}
