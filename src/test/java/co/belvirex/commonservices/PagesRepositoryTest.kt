/*
 * Tests the pages repository against a mock HTTP server that serves canned page JSON keyed by
 * request path, and returns 404 for any other path. The repository and its data source share one
 * fake app-switch repository whose app id the tests can change mid-test, so requests go to that
 * app's pages. Every served path is recorded, which lets a test count network hits and check that
 * a repeat lookup is cached. The cases cover blocks, hybrid and account pages, lookups by id and
 * by type, and the null results for missing or unknown pages.
 */
package co.belvirex.commonservices

import co.belvirex.commondomain.repositories.AppSwitchRepositoryInterface
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commonservices.datasources.pages.PagesDataSource
import co.belvirex.commonservices.repositories.pages.PagesRepository
import co.belvirex.multiplatform.models.appconfig.Destination
import co.belvirex.multiplatform.models.appconfig.Image
import co.belvirex.multiplatform.models.appconfig.NavItemConfig
import co.belvirex.multiplatform.models.pages.PageInfo
import co.belvirex.multiplatform.services.pages.PagesService
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PagesRepositoryTest {

    /**
     * Keys are full request paths, including any query string, so the lookup by type must produce
     * exactly the "?type=account-page" form to match.
     */
    private val pages = mapOf(
        "/v1/apps/app-1/pages/sale" to """{"type":"blocks-page","title":"Summer","data":{"displayTitle":true,
            "scrollableContent":[{"type":"custom","data":{"id":"b1"}}]}}""",
        "/v1/apps/app-1/pages/help" to """{"type":"hybrid-page","title":"FAQ","data":{"contentUrl":"https://shop.example/faq",
            "titlebar":{"data":{"center":{"title":"Help"}}},"isCustomerAuthRequired":true}}""",
        "/v1/apps/app-2/pages/help" to """{"type":"hybrid-page","title":"FAQ","data":{"contentUrl":"https://other.example/faq"}}""",
        "/v1/apps/app-1/pages/legacy" to """{"type":"legacy-page","data":{}}""",
        "/v1/apps/app-1/pages?type=account-page" to """[{"type":"account-page","data":{"menu":[
            {"type":"icon","title":"Orders","destination":{"type":"internal","url":"orders"}},
            {"type":"icon","title":"Nowhere","destination":{"type":"internal","url":"nowhere"}}]}}]""",
    )
    private val requests = mutableListOf<String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Records each path before answering, so tests can count how often the network was
                // reached.
                requests += request.path!!
                // Known paths get JSON with a content type; anything else gets 404, which the
                // repository is expected to turn into null.
                return pages[request.path]?.let { MockResponse().setHeader("Content-Type", "application/json").setBody(it) } ?: MockResponse().setResponseCode(404)
            }
        }
        start()
    }
    /**
     * Mutable and read on every call of the fake below, so assigning it switches apps for later
     * lookups.
     */
    private var appId = "app-1"
    private val appSwitchRepository = object : AppSwitchRepositoryInterface {
        override fun getCurrentAppId() = appId
    }
    /**
     * The data source and the repository get the same app-switch instance, so both see the same
     * current app id.
     */
    private val repository = PagesRepository(
        PagesDataSource(appSwitchRepository, PagesService(server.url("/").toString())),
        LogHelper,
        appSwitchRepository
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun pageLoadedByIdIsParsedAndCached() = runBlocking {
        val page = repository.getPageInfoById("sale") as PageInfo.Blocks
        assertEquals("Summer", page.pageTitle)
        assertEquals(true, page.displayTitle)
        assertEquals(1, page.scrollableContent.size)
        // The JSON has no sticky header, so an empty list is expected.
        assertEquals(0, page.stickyHeader.size)

        repository.getPageInfoById("sale")
        // One request for two lookups shows the second was answered from the cache.
        assertEquals(1, requests.count { it.endsWith("/sale") })
    }

    @Test
    fun hybridPageTakesItsUrlAndTitleBar() = runBlocking {
        assertEquals(
            PageInfo.Hybrid("https://shop.example/faq", "Help", true),
            repository.getPageInfoById("help")
        )
    }

    @Test
    fun anotherAppGetsItsOwnPageOfTheSameId() = runBlocking {
        repository.getPageInfoById("help")
        appId = "app-2"
        // Had the cache been keyed by page id alone, this would return app-1's URL; it must fetch
        // app-2's own page.
        assertEquals("https://other.example/faq", (repository.getPageInfoById("help") as PageInfo.Hybrid).contentUrl)
    }

    @Test
    fun accountPageKeepsOnlyMenuItemsWithARoute() = runBlocking {
        val menu = (repository.getPageInfoByType("account-page") as PageInfo.Account).menu
        val orders = Destination(Destination.Type.INTERNAL, "orders")
        // "Nowhere" is dropped, and the Orders item carries an internal image that the response
        // never names, so the repository must supply it.
        assertEquals(listOf(NavItemConfig.NavItemIcon("Orders", Image(Image.ImageType.INTERNAL, "menu-icon-delivery"), orders)), menu)
    }

    @Test
    fun missingOrUnknownPagesGiveNull() = runBlocking {
        // "gone" has no served path and gets 404, and "legacy" is served but has a type the parser
        // does not handle; both must give null.
        assertNull(repository.getPageInfoById("gone"))
        assertNull(repository.getPageInfoById("legacy"))
    }
}
