package co.belvirex.commonui

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.interfaces.AppConfigRepositoryInterface
import co.belvirex.commondomain.interfaces.CustomBlockActionListener
import co.belvirex.commondomain.interfaces.WebChromeClientListener
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.commondomain.pokos.customblock.CustomBlockListeners
import co.belvirex.commonui.helpers.CustomBlockWebViewCache
import co.belvirex.multiplatform.models.appconfig.AppConfig
import co.belvirex.multiplatform.models.appconfig.Destination
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A block's messages, posted through the JS bridge of a bound block, reach the host screen's listener. */
@RunWith(RobolectricTestRunner::class)
class CustomBlockBridgeTest {

    private val calls = mutableListOf<String>()

    private val actionListener = object : CustomBlockActionListener {
        override suspend fun onCustomerIdentity() = null
        override fun onOpenScreen(context: Context, destination: Destination) { calls += "open ${destination.url}" }
        override suspend fun onUpdateCartNote(blockId: String?, note: String?) { calls += "note $note" }
        override suspend fun onUpdateCartAttributes(blockId: String?, attributes: List<Pair<String, String>>?) {}
        override fun onCollectionOpen(blockId: String, collectionRawId: String) { calls += "collection $collectionRawId" }
        override fun onProductOpen(blockId: String, productRawId: String, variantRawId: String?, newActivity: Boolean) {
            calls += "product $blockId $productRawId $variantRawId $newActivity"
        }
        override fun onAddCartItems(blockId: String, cartItems: List<CustomBlockCartItem>) { calls += "add $cartItems" }
        override fun onRemoveCartItems(blockId: String, cartItems: List<CustomBlockCartItem>) {}
        override fun onToast(blockId: String, message: String, messageType: ToastType) { calls += "toast $messageType $message" }
        override fun onApplyDiscount(blockId: String, discountCode: String) {}
        override fun onRemoveDiscounts(blockId: String) {}
        override fun onMultiplier(blockId: String, multiplier: Float) { calls += "multiplier $multiplier" }
        override fun onLoading(blockId: String, loading: Boolean) {}
        override fun onScrollToTop() { calls += "top" }
        override fun onScrollToBottom() {}
    }

    private val chromeListener = object : WebChromeClientListener {
        override fun onPermissionRequest(request: PermissionRequest?) {}
        override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {}
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams
        ) = false
    }

    private val container = FrameLayout(RuntimeEnvironment.getApplication())

    private fun post(message: String) {
        val webView = container.getChildAt(0) as WebView
        val bridge = shadowOf(webView).getJavascriptInterface("CustomBlockJavascriptInterface")
        bridge.javaClass.getMethod("postMessage", String::class.java).invoke(bridge, message)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun bindBlock(webBridgeEnabled: Boolean) {
        val appConfig = object : AppConfigRepositoryInterface {
            override val appConfigLiveData: LiveData<AppConfig?> =
                MutableLiveData(AppConfig(featureFlags = AppConfig.FeatureFlags(isWebBridgeEnabled = webBridgeEnabled)))
            override suspend fun initializeApp(appId: String) {}
        }
        CustomBlockWebViewCache(appConfig).bind(
            container = container,
            blockId = "b1",
            url = "https://blocks.example/b1",
            variables = MutableStateFlow(emptyMap()),
            listener = CustomBlockListeners(actionListener, chromeListener),
            webBridgeReady = false,
            shouldInterceptVerticalScroll = false
        )
    }

    @Test
    fun messagesReachTheListener() {
        bindBlock(webBridgeEnabled = true)

        post("""{"id":"1","type":"action","name":"product/open","data":{"productId":"p1","variantId":"v1"}}""")
        post("""{"id":"2","type":"action","name":"app/toast","data":{"type":"success","message":"Added"}}""")
        post("""{"id":"3","type":"action","name":"collection/open","data":{"collectionId":"c9"}}""")
        post("""{"id":"4","type":"action","name":"view/scrollToBlockTop","data":null}""")

        assertEquals(listOf("product b1 p1 v1 true", "toast SUCCESS Added", "collection c9", "top"), calls)
    }

    @Test
    fun heightMultiplierIsPassedOnOnceAndDefaultsToOne() {
        bindBlock(webBridgeEnabled = true)

        post("""{"type":"action","name":"view/updated","data":{"multiplier":1.5}}""")
        post("""{"type":"action","name":"view/updated","data":{"multiplier":1.5}}""")
        post("""{"type":"action","name":"view/updated","data":{}}""")

        assertEquals(listOf("multiplier 1.5", "multiplier 1.0"), calls.filter { it.startsWith("multiplier") })
    }

    @Test
    fun unknownOrMalformedMessagesAreIgnored() {
        bindBlock(webBridgeEnabled = true)

        post("""{"type":"action","name":"app/unknown","data":{}}""")
        post("""{"type":"action","name":"product/open""")
        post("""{"type":"action","name":"cart/add","data":{"lineItems":[{"variantId":"v1","quantity":0}]}}""")
        post("""{"type":"action","name":"cart/updateNote","data":{"note":"gift"}}""")

        assertEquals(listOf("note gift"), calls)
    }
}
