/*
 * Exercises the app-config and themes HTTP services against a mock server, checking the request
 * path each one builds and how its JSON is parsed. Each test queues canned responses, which the
 * server hands out in order, one per request. The cases cover unknown keys, nested navigation,
 * icon sources, image scaling, null theme colors, and the exceptions raised for an error status or
 * a body that is not JSON.
 */
package co.belvirex.multiplatform

import co.belvirex.multiplatform.models.appconfig.Navigation
import co.belvirex.multiplatform.models.themes.ProductImageScale
import co.belvirex.multiplatform.models.themes.Source
import co.belvirex.multiplatform.services.appconfig.AppConfigService
import co.belvirex.multiplatform.services.themes.ThemesService
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppConfigAndThemesServiceTest {

    /**
     * Started at construction, so its URL is known when baseUrl is built; each test then queues
     * the responses it needs.
     */
    private val server = MockWebServer().apply { start() }
    private val baseUrl = server.url("/").toString()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun appConfigIsFetchedForTheApp() = runBlocking {
        // The unknown key is there to show that parsing ignores fields the model does not declare.
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody("""{"appId":"app-1","unknownKey":1,"navigation":{"type":"tabbar",
            "data":{"items":[{"title":"Home","destination":{"type":"internal","url":"home"}}]}},
            "featureFlags":{"isWebBridgeEnabled":true}}"""))

        val config = AppConfigService(baseUrl).fetchAppConfig("app-1")

        // takeRequest returns the request just served, so the path checked is the one
        // fetchAppConfig built for "app-1".
        assertEquals("/v2/app-config/app-1", server.takeRequest().path)
        assertEquals(Navigation.NavType.TABBAR, config.navigation.type)
        assertEquals("home", config.navigation.data?.items?.single()?.destination?.url)
        assertEquals(true, config.featureFlags?.isWebBridgeEnabled)
    }

    @Test
    fun themesAreFetchedForTheApp() = runBlocking {
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody("""[{"iconography":{"loyalty":{"data":{"source":{"url":"menu-icon-award",
            "type":"internal"}}}},"productImages":{"aspectRatio":"4:5","scaling":"fit"}}]"""))

        val theme = ThemesService(baseUrl).fetchThemes("app-1").single()

        // The themes path ends in a slash, so the exact form is checked.
        assertEquals("/v1/apps/app-1/themes/", server.takeRequest().path)
        assertEquals(Source("menu-icon-award", Source.Type.INTERNAL), theme.iconography?.loyalty?.data?.source)
        assertEquals(ProductImageScale.FIT, theme.productImages?.scaling)
    }

    @Test
    fun themeColorsWithANullBackgroundKeepTheOthers() = runBlocking {
        // Tertiary and background are null, and parsing must still succeed and keep the non-null
        // colors.
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody("""[{"colors":{"theme":{"COLOR_PRIMARY":"#1B1B1F",
            "COLOR_SECONDARY":"#E8553D","COLOR_TERTIARY":null,"COLOR_BACKGROUND":null}}}]"""))

        assertEquals("#E8553D", ThemesService(baseUrl).fetchThemes("app-1").single().colors?.themeColors?.colorSecondary)
    }

    @Test
    fun errorStatusOrBadBodyThrows() {
        // Queued responses are used in order: the 500 goes to the app-config call and the bad body
        // to the themes call, so both cases must stay in this order.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody("not json"))
        // The suspend call is wrapped in runBlocking because assertThrows takes a plain,
        // non-suspending lambda.
        assertThrows(Exception::class.java) { runBlocking { AppConfigService(baseUrl).fetchAppConfig("app-1") } }
        assertThrows(Exception::class.java) { runBlocking { ThemesService(baseUrl).fetchThemes("app-1") } }
    }
}
