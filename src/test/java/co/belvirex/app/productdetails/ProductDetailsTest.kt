package co.belvirex.app.productdetails

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.MainActivity
import co.belvirex.app.R
import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.modules.splash.SplashActivity
import co.belvirex.app.productdetails.modules.reviews.ReviewsActivity
import co.belvirex.app.productdetails.modules.writereview.WriteReviewActivity
import co.belvirex.app.productdetails.utils.adapters.AllReviewsAdapter
import co.belvirex.app.productdetails.utils.repositories.productreview.ProductReviewRepository
import co.belvirex.app.utils.customviews.InputFieldView
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.stubs.platform.PlatformServer
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The product page's reviews (Yotpo, served by the platform stand-in) from the app's start. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailsTest {

    private fun idleUntil(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(100)
        }
    }

    private fun startMain(): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var mainIntent: Intent? = null
        idleUntil { shadowOf(splash.application).nextStartedActivity?.also { mainIntent = it } != null }
        return Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
    }

    private fun nextStarted(): Intent? {
        var opened: Intent? = null
        idleUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { opened = it } != null }
        return opened
    }

    private fun reviewsOf(productId: String): ProductReview {
        var review: ProductReview? = null
        ProductReviewRepository.fetchProductReviews(productId, 1, { review = it })
        idleUntil { review != null }
        return review!!
    }

    private fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun allReviewsPageOnScrollAndAWrittenReviewIsCheckedPostedAndListed() {
        startMain()
        val product = runBlocking { ShopifyProductsDataSource.findProductById("1001") }
        val firstPage = reviewsOf("1001")
        assertEquals(32, firstPage.total)
        assertEquals(30, firstPage.reviews.size)

        val reviews = Robolectric.buildActivity(ReviewsActivity::class.java, Intent()
            .putExtra("product_with_reviews", ProductWithReview(product, firstPage))).setup().get()
        val list = reviews.findViewById<RecyclerView>(co.belvirex.app.productdetails.R.id.recyclerView)
        val adapter = list.adapter as AllReviewsAdapter
        idleUntil { adapter.itemCount == 31 }
        list.layOut()
        list.scrollBy(0, 100000)
        idleUntil { adapter.itemCount == 33 }
        assertEquals(listOf("Ada", "Flo"), adapter.productWithReview!!.productReview.reviews.let { listOf(it.first().user, it.last().user) })

        list.scrollToPosition(0)
        list.layOut()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(co.belvirex.app.productdetails.R.id.writeReviewButton).performClick()
        val writeIntent = nextStarted()!!
        assertEquals(WriteReviewActivity::class.java.name, writeIntent.component?.className)

        val write = Robolectric.buildActivity(WriteReviewActivity::class.java, writeIntent).setup().get()
        fun field(id: Int) = write.findViewById<InputFieldView>(id)
        field(co.belvirex.app.productdetails.R.id.nameInputField).text = "Robin"
        field(co.belvirex.app.productdetails.R.id.emailInputField).text = "robin@"
        field(co.belvirex.app.productdetails.R.id.titleInputField).text = "Crisp linen"
        field(co.belvirex.app.productdetails.R.id.messageInputField).text = "Cool on hot days."
        write.findViewById<Button>(co.belvirex.app.productdetails.R.id.submitButton).performClick()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        assertEquals(write.getString(R.string.common_error_invalid_email),
            (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<android.widget.TextView>(android.R.id.message)?.text.toString())
        ShadowDialog.getLatestDialog().dismiss()

        field(co.belvirex.app.productdetails.R.id.emailInputField).text = "robin@shop.example"
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)) // past the button's double-tap guard
        write.findViewById<Button>(co.belvirex.app.productdetails.R.id.submitButton).performClick()
        fun shownMessage() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(write.getString(R.string.product_details_review_success_title), shownMessage())
        ShadowDialog.getLatestDialog().dismiss()
        idleUntil { write.isFinishing }
        assertTrue(write.isFinishing)

        val after = reviewsOf("1001")
        assertEquals(33, after.total)
        assertEquals(listOf("Robin", "Crisp linen", 5f), after.reviews.first().let { listOf(it.user, it.title, it.score) })
    }

    @Test
    fun fullDescriptionShowsTheProductsHtmlUnderItsTitle() {
        startMain()
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName("co.belvirex.app.productdetails.modules.description.ProductDescriptionActivity") as Class<android.app.Activity>
        val description = Robolectric.buildActivity(screen, Intent()
            .putExtra("title", "Linen Shirt").putExtra("productDescription", "<p>Breathable <b>linen</b>.</p>")).setup().get()
        val webView = description.findViewById<android.webkit.WebView>(co.belvirex.app.productdetails.R.id.descriptionWebView)
        idleUntil { shadowOf(webView).lastLoadDataWithBaseURL != null }
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("<b>linen</b>"))
        assertEquals("Linen Shirt", description.findViewById<androidx.appcompat.widget.Toolbar>(co.belvirex.app.productdetails.R.id.toolbar).title)
    }

    companion object {
        private val server = PlatformServer(File("stubs/platform/data"))

        @JvmStatic
        @BeforeClass
        fun startStandIns() {
            val port = server.start()
            System.setProperty("belvirex.appId", "belvirex-demo")
            System.setProperty("belvirex.platformUrl", "http://127.0.0.1:$port/")
            System.setProperty("belvirex.nostoUrl", "http://127.0.0.1:$port/nosto/")
            System.setProperty("belvirex.yotpoUrl", "http://127.0.0.1:$port/yotpo/v1/")
            System.setProperty("belvirex.url.yotpo", "http://127.0.0.1:$port/yotpo/")
        }

        @JvmStatic
        @AfterClass
        fun stopStandIns() = server.stop()
    }
}
