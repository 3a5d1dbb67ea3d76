package co.belvirex.commondomain.themes

import co.belvirex.commondomain.R
import co.belvirex.commondomain.themes.IconProcessor.getIcon
import co.belvirex.multiplatform.models.appconfig.Image
import co.belvirex.multiplatform.models.appconfig.NavItem
import co.belvirex.multiplatform.models.themes.Icon
import co.belvirex.multiplatform.models.themes.Source
import org.junit.Assert.assertEquals
import org.junit.Test

class IconProcessorTest {

    private val loaded = mutableListOf<Any>()
    /**
     * Both loaders write to one list, so the tests check the order of calls as well as which
     * loader ran.
     */
    private val local: (Int) -> Unit = { loaded += it }
    private val network: (String, Int) -> Unit = { url, fallback -> loaded += url to fallback }

    @Test
    fun navItemWithoutImageGetsTheRoutesDefaultIcon() {
        // Without an image the route picks the icon: "cart" gives the bag, and an unmapped route
        // gives the "more" icon.
        IconProcessor.processImage(NavItem(title = "Bag").getIcon("cart"), local, network)
        IconProcessor.processImage(NavItem().getIcon("hybrid-pages/42"), local, network)
        assertEquals(listOf<Any>(R.drawable.menu_icon_bag, R.drawable.menu_icon_more), loaded)
    }

    @Test
    fun configuredImagesLoadLocallyOrFromTheNetworkWithTheRoutesFallback() {
        // Web images go to the network loader with the route's default icon as the fallback;
        // internal names resolve to a drawable.
        IconProcessor.processImage(NavItem(image = Image(Image.ImageType.WEB, "https://cdn.example/a.png")).getIcon("search"), local, network)
        IconProcessor.processImage(NavItem(image = Image(Image.ImageType.INTERNAL, "menu-icon-globe")).getIcon("web"), local, network)
        assertEquals(listOf<Any>("https://cdn.example/a.png" to R.drawable.menu_icon_search, R.drawable.menu_icon_globe), loaded)
    }

    @Test
    fun unknownOrEmptyImagesFallBack() {
        // An unknown internal name and an empty url with no fallback both give the placeholder; an
        // icon with no url gives the fallback passed in.
        IconProcessor.processImage(Image(Image.ImageType.INTERNAL, "no-such-icon"), local, network)
        IconProcessor.processImage(fallbackIconRes = null, imageUrl = "", isInternal = false, onLoadLocalIcon = local, onLoadNetworkIcon = network)
        IconProcessor.processIcon(Icon(Icon.IconData(Source(url = null))), R.drawable.menu_icon_award, local, network)
        assertEquals(listOf<Any>(R.drawable.placeholder, R.drawable.placeholder, R.drawable.menu_icon_award), loaded)
    }
}
