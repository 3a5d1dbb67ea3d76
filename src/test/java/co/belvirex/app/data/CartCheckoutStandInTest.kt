/*
 * Runs the cart use cases against the CartRepository and CheckoutRepository objects, which keep
 * state between tests. tearDown therefore clears both and removes the two system properties that
 * the settings test sets. The first test adds variant 2001 with a count of 2 through
 * AddItemsToCartUseCase, then applies a code through ApplyDiscountUseCase to the checkout that the
 * add left behind. The other tests check BuildConfigUtil's defaults and overrides, and
 * RawIdHelper's id conversions.
 */
package co.belvirex.app.data

import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.usecases.cart.AddItemsToCartUseCase
import co.belvirex.app.utils.usecases.cart.ApplyDiscountUseCase
import co.belvirex.app.models.cart.CartItem
import com.belvirex.tracker.events.CartAddSource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/**
 * The cart and checkout against the Shopify stand-in (stubs/shopify/storefront.json): adding a variant creates a
 * Shopify cart with its line, a discount code applies, and the platform settings come from system properties.
 */
@RunWith(RobolectricTestRunner::class)
class CartCheckoutStandInTest {

    @After
    fun tearDown() {
        CartRepository.clear()
        CheckoutRepository.clear()
        System.clearProperty("belvirex.appId")
        System.clearProperty("belvirex.platformUrl")
    }

    @Test
    fun addingItemsCreatesTheShopifyCartAndADiscountApplies() = runBlocking {
        // The variant is fetched by its raw id, and its product must be present to build the
        // CartItem.
        val variant = ShopifyVariantsDataSource.findVariantsById(listOf("2001")).single()
        val addItems = AddItemsToCartUseCase(CartRepository, CheckoutRepository, AnalyticsHelper.newInstance())

        val checkout = addItems(
            listOf(CartItem(product = variant.product!!, variant = variant, count = 2)),
            CartAnalyticsParams(cartAddSource = CartAddSource.blocks_page),
        )

        val line = checkout!!.lineItems.single()
        assertEquals("2001", line.variantId)
        assertEquals(2, line.quantity)
        // compareTo is used because BigDecimal equals also compares scale, so 96 and 96.00 would
        // differ.
        assertEquals(0, BigDecimal("96").compareTo(BigDecimal(checkout.totalPriceSet!!.amount)))

        // Runs against the checkout created by the add, and is given only the code.
        val discounted = ApplyDiscountUseCase(CheckoutRepository)("WELCOME10")
        assertTrue(discounted.appliedDiscounts.any { it is Discount.CodeDiscount && it.code == "WELCOME10" })
    }

    @Test
    fun platformSettingsComeFromSystemProperties() {
        // With no properties set, the built-in defaults apply.
        assertEquals("APP_ID", BuildConfigUtil().appId)
        assertEquals("https://api.platform.example/", BuildConfigUtil().mobileBelvirexUrl)

        System.setProperty("belvirex.appId", "belvirex-demo")
        System.setProperty("belvirex.platformUrl", "http://127.0.0.1:8080")
        val buildConfigUtil = BuildConfigUtil()
        assertEquals("belvirex-demo", buildConfigUtil.appId)
        // A trailing slash is added to the given URL, and the parse server is that URL followed by
        // api/.
        assertEquals("http://127.0.0.1:8080/", buildConfigUtil.mobileBelvirexUrl)
        assertEquals("http://127.0.0.1:8080/api/", buildConfigUtil.parseServer)
    }

    @Test
    fun rawIdsAndGlobalIdsConvert() {
        assertEquals("gid://shopify/ProductVariant/2001", RawIdHelper.toVariantId("2001"))
        assertEquals("2001", RawIdHelper.rawId("gid://shopify/ProductVariant/2001"))
        // An id that is already global comes back unchanged from toProductId.
        assertEquals("gid://shopify/Product/1001", RawIdHelper.toProductId("gid://shopify/Product/1001"))
    }
}
