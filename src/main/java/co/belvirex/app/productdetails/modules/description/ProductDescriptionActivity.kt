/*
 * Shows an HTML product description in a WebView. onCreate builds the views and registers the
 * observer, then hands the raw description from the intent to the view model. When the view
 * model's formatted HTML arrives, it is loaded into the WebView. The toolbar title comes from the
 * intent or falls back to a string resource.
 */
package co.belvirex.app.productdetails.modules.description

import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import co.belvirex.app.R
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.productdetails.databinding.ActivityProductDescriptionBinding
import co.belvirex.app.productdetails.utils.webchromeclients.FullScreenWebChromeClient
import co.belvirex.app.utils.extensions.updateBackgroundColor
import co.belvirex.app.utils.extensions.updateToolbarItemsColor
import co.belvirex.commonandroid.getViewModel
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar

/**
 * A simple activity showing the product's html description in a [android.webkit.WebView]
 */
internal class ProductDescriptionActivity : BaseToolbarActivity() {

    private val viewModel by lazy { getViewModel<ProductDescriptionViewModel>() }

    private lateinit var binding: ActivityProductDescriptionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityProductDescriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupView()
        setupObservers()

        // Runs after the observers are registered; a missing or non-String extra passes null, so
        // nothing is ever loaded.
        viewModel.setup(intent.getSerializableExtra("productDescription") as? String)
    }

    private fun setupView() {
        // Falls back to the generic description title when the extra is absent or is not a String.
        val title = intent.getSerializableExtra("title") as? String ?: getString(R.string.product_details_description)
        setupToolbar(binding.toolbar, title)
        binding.toolbar.updateToolbarItemsColor()
        binding.toolbar.updateBackgroundColor()

        setupWebView()
    }

    private fun setupWebView() {
        with(binding.descriptionWebView) {
            webViewClient = WebViewClient()
            webChromeClient = FullScreenWebChromeClient(this@ProductDescriptionActivity)
            // setRendererPriorityPolicy exists only from API 26; passing true lets the renderer's
            // priority drop while the view is not visible.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, true)
            }

            with(settings) {
                this.javaScriptEnabled = true
                this.builtInZoomControls = true
                this.loadWithOverviewMode = true
                this.useWideViewPort = true
                this.displayZoomControls = false
                this.allowFileAccess = false

            }
        }
    }

    private fun setupObservers() {
        setupObserver(viewModel.htmlLiveData to ::htmlObserver)
    }

    private fun htmlObserver(descriptionHtml: String) {
        // With a null base URL the page loads as about:blank, so relative URLs in the HTML do not
        // resolve against any site.
        binding.descriptionWebView.loadDataWithBaseURL(
            null,
            descriptionHtml,
            "text/html",
            "UTF-8",
            null
        )
    }
}
