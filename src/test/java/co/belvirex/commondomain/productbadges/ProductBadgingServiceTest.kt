package co.belvirex.commondomain.productbadges

import co.belvirex.commondomain.productbadges.network.ProductBadgingService
import co.belvirex.commondomain.productbadges.network.response.enums.BadgeCornerRadius
import co.belvirex.commondomain.productbadges.network.response.enums.HorizontalBadgePosition
import co.belvirex.multiplatform.models.appconfig.Image
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ProductBadgingServiceTest {

    /**
     * The server starts when each test instance is created and is shut down after the test.
     */
    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun badgesAreFetchedForTheApp() = runBlocking {
        // JSON names differ from the model's: "plp" fills listOfProducts and "image" fills
        // badgeIcon, while lowercase strings map to enum constants.
        server.enqueue(MockResponse().setBody("""{"badges":{"plp":{"top":[{"id":"new","horizontalPosition":"end",
            "cornerRadius":"rounded","text":"New","tags":["new-in"],"image":{"type":"internal","url":"menu-icon-sale"}}]}}}"""))
        val service = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ProductBadgingService::class.java)

        val badges = service.getConsumerBadges("app-1").badges!!

        // The app id is the last path segment.
        assertEquals("/badges/v1/consumer/app-1", server.takeRequest().path)
        val badge = badges.listOfProducts!!.top.single()
        assertEquals(HorizontalBadgePosition.END, badge.horizontalPosition)
        assertEquals(BadgeCornerRadius.ROUNDED, badge.cornerRadius)
        assertEquals(listOf("new-in"), badge.tags)
        assertEquals(Image(Image.ImageType.INTERNAL, url = "menu-icon-sale"), badge.badgeIcon)
        // Sections missing from the response stay null.
        assertEquals(null, badges.productDetailsPage)
    }
}
