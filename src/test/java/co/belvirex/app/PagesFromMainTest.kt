/*
 * Opens MainActivity with a route extra under Robolectric and checks both page kinds against the
 * platform server that the class rule starts once. The blocks-page test loads a custom block and
 * drives its JavaScript bridge to open a collection and then add to the cart. The hybrid-page test
 * checks the URL loaded into a WebView. Both tests end by completing a gated login whose held-back
 * item the store lacks, and they require that no uncaught exception occurs and that the pending
 * list is emptied.
 */
package co.belvirex.app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.blockspage.view.BlocksPageFragment
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.commondomain.repositories.GatedLoginRepositoryInterface
import co.belvirex.commonui.helpers.CustomBlockWebViewItem
import co.belvirex.hybridpages.ui.HybridPageFragment
import co.belvirex.hybridpages.ui.HybridPageViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PagesFromMainTest {

    /**
     * Polls up to 200 rounds, about 20 seconds of sleeps, draining the paused main looper each
     * round so posted work runs; on timeout it returns silently and leaves the failure to the
     * assertions that follow.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(100)
        }
    }

    @Test
    fun blocksPageRouteShowsThePagesBlocks() {
        // MainActivity reads the ROUTE extra; the assertions below expect this route to show a
        // BlocksPageFragment.
        val intent = MainNavigator.getMainActivityIntent(RuntimeEnvironment.getApplication(), mapOf(MainNavigator.ROUTE to "blocks-page/summer"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The page loads asynchronously, so this waits for the list to fill; a missing fragment,
        // view or adapter counts as zero items.
        idleUntil { (main.currentFragment?.view?.findViewById<RecyclerView>(R.id.blocksPageRecyclerView)?.adapter?.itemCount ?: 0) > 0 }

        val fragment = main.currentFragment
        assertTrue(fragment is BlocksPageFragment)
        val list = fragment!!.requireView().findViewById<RecyclerView>(R.id.blocksPageRecyclerView)
        // Exactly one block is expected on this page.
        assertEquals(1, list.adapter?.itemCount)

        // The block's web content opens a collection through the JS bridge: the page opens the products list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        // Together with the measure call above, this lays the list out at 1080x1920 so the
        // RecyclerView binds its first item; without a layout pass getChildAt(0) returns null.
        list.layout(0, 0, 1080, 1920)
        // The block's WebView is found by the fixed id that CustomBlockWebViewItem assigns to it.
        val webView = list.getChildAt(0).findViewById<WebView>(CustomBlockWebViewItem.WEB_VIEW_ID)
        // The block's content URL carries the block id and version under the localhost
        // custom-blocks path.
        assertEquals("http://localhost/custom-blocks/cb-summer-hero/1.7.0/index.html", shadowOf(webView).lastLoadedUrl)
        // The bridge is fetched by its registered name, and postMessage is invoked by reflection,
        // just as page JavaScript would call it.
        val bridge = shadowOf(webView).getJavascriptInterface("CustomBlockJavascriptInterface")
        // Messages carry an id, type "action", an action name and its data; collection/open with
        // collectionId 4001 should start the products list screen.
        bridge.javaClass.getMethod("postMessage", String::class.java)
            .invoke(bridge, """{"id":"1","type":"action","name":"collection/open","data":{"collectionId":"4001"}}""")
        var opened: android.content.Intent? = null
        // nextStartedActivity pops the next recorded start, so each read consumes it; also keeps
        // the Intent that ends the wait.
        idleUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { opened = it } != null }
        assertEquals("co.belvirex.app.search.modules.productsList.ProductsListActivity", opened?.component?.className)

        // Adding items from the block puts them in the Shopify cart, then opens the cart.
        bridge.javaClass.getMethod("postMessage", String::class.java).invoke(
            bridge,
            """{"id":"2","type":"action","name":"cart/add","data":{"lineItems":[{"variantId":"gid://shopify/ProductVariant/2001","quantity":2}]}}"""
        )
        // A cart/add message with one line, variant 2001 and quantity 2, should add that line to
        // the cart and then start CartActivity.
        var cartOpened: android.content.Intent? = null
        idleUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { cartOpened = it } != null }
        assertEquals("co.belvirex.app.cart.modules.cart.CartActivity", cartOpened?.component?.className)

        // Items held back by a gated login that the store no longer has leave the page standing.
        val blocksPage = fragment as BlocksPageFragment
        // The helper queues the unknown item and then calls the blocks page view model's
        // onGatedLoginCompleted.
        completeGatedLoginWithAnUnknownItem(blocksPage.viewModel.gatedLoginRepository) { blocksPage.viewModel.onGatedLoginCompleted() }
    }

    @Test
    fun hybridPageRouteLoadsItsPageInAWebView() {
        val intent = MainNavigator.getMainActivityIntent(RuntimeEnvironment.getApplication(), mapOf(MainNavigator.ROUTE to "hybrid-pages/faq"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Walks the fragment's view tree level by level until a level has no children, and returns
        // the first URL loaded into any WebView; it gives null while the fragment or its WebView
        // is not there yet.
        fun loadedUrl() = (main.currentFragment as? HybridPageFragment)?.view?.let { view ->
            generateSequence(listOf(view)) { views -> views.flatMap { (it as? ViewGroup)?.children?.toList().orEmpty() }.ifEmpty { null } }
                .flatten().filterIsInstance<WebView>().firstNotNullOfOrNull { shadowOf(it).lastLoadedUrl }
        }
        idleUntil { loadedUrl() != null }

        // Expects the faq route to load the store's /pages/faq URL.
        assertEquals("https://shop.example/pages/faq", loadedUrl())

        // Uses the fragment as the owner, so an instance already held in the fragment's view model
        // store is returned rather than a new one.
        val hybridPage = ViewModelProvider(main.currentFragment!!)[HybridPageViewModel::class.java]
        completeGatedLoginWithAnUnknownItem(hybridPage.gatedLoginRepository) { hybridPage.onGatedLoginCompleted() }
    }

    /** Holds back an item the store lacks behind a completed gated login, has [complete] add it, and waits for the cart's answer. */
    private fun completeGatedLoginWithAnUnknownItem(repository: GatedLoginRepositoryInterface, complete: () -> Unit) {
        var crash: Throwable? = null
        val mainThread = Thread.currentThread()
        // Records any crash on the main thread during the wait by swapping its uncaught-exception
        // handler; the original handler is kept for restoring.
        val handler = mainThread.uncaughtExceptionHandler
        mainThread.setUncaughtExceptionHandler { _, e -> crash = e } // what would stop the app
        // Queues one pending line, quantity 1, for a variant the store lacks, and then sets the
        // login as complete, which is the state the completion callback acts on.
        repository.setCustomBlockPendingItems(listOf(CustomBlockCartItem("gid://shopify/ProductVariant/999999", 1, emptyList(), "")))
        repository.gatedLoginComplete = true
        complete()
        // Runs the main looper 20 times with 100 ms sleeps, about 2 seconds, so the cart request
        // and its error handling finish; there is no early exit as in idleUntil.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        // The handler is restored before the asserts, so a failing assert does not leave the
        // recorder installed.
        mainThread.uncaughtExceptionHandler = handler
        assertNull(crash)
        // The pending items must be cleared even though adding them failed.
        assertTrue(repository.getCustomBlockPendingItems().isEmpty())
    }

    companion object {
        @ClassRule @JvmField
        val standIns = PlatformStandIns()
    }
}
