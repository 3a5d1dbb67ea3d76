/*
 * Inflates a layout holding a web view, turns on JavaScript and DOM storage, and loads the url
 * argument with any header map found in the arguments. A WebViewClient forwards page start and
 * page finish to open hooks that subclasses can override, and these hooks pass them on to
 * WebViewViewModel. Its loading and title LiveData drive the progress indicator and, when
 * showPageTitle is set, the host activity's title.
 */
package co.belvirex.app.modules.webview

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import co.belvirex.app.databinding.FragmentWebViewBinding
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonui.listeners.UpdatePageTitleListener

/**
 * Shows a url in a [WebView]. Arguments: `url`, `headers` (extra request headers) and `showPageTitle` (hand the
 * loaded page's title to the host activity when it is an [UpdatePageTitleListener]).
 */
open class WebViewFragment : BaseFragmentBinding<FragmentWebViewBinding>() {

    companion object {
        /**
         * Only url and showPageTitle are set; extra headers are sent only if a caller puts a
         * headers map into the arguments itself.
         */
        fun newInstance(url: String, showPageTitle: Boolean = false) = WebViewFragment().apply {
            arguments = Bundle().apply {
                putString("url", url)
                putBoolean("showPageTitle", showPageTitle)
            }
        }
    }

    /**
     * Created on first use, which is in onViewCreated.
     */
    private val webViewViewModel: WebViewViewModel by lazy { WebViewViewModelProducer(this).invoke() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWebViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWebView()
        webViewViewModel.loadingLiveData.observe(viewLifecycleOwner) { loading ->
            if (loading) binding.progressIndicator.visible() else binding.progressIndicator.gone()
        }
        // The activity's title is left alone when the title is null or the flag is false or
        // absent; an activity that is not an UpdatePageTitleListener receives nothing.
        webViewViewModel.pageTitleLiveData.observe(viewLifecycleOwner) { title ->
            if (title != null && arguments?.getBoolean("showPageTitle", false) == true) {
                (activity as? UpdatePageTitleListener)?.updatePageTitle(title)
            }
        }
        // Loaded after the client is set, so the first page's start and finish reach the hooks.
        loadUrl()
    }

    /** Called when the web view starts loading [url]. */
    open fun onPageStarted(url: String?) {
        // An override that does not call super leaves the loading state unchanged.
        webViewViewModel.onPageStarted()
    }

    /** Called when the web view has loaded [url]. */
    open fun onPageFinished(url: String?, title: String?) {
        webViewViewModel.onPageFinished(title)
    }

    /** The url the fragment shows. */
    val url: String?
        get() = arguments?.getString("url")

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.webView.apply {
            // JavaScript and DOM storage are enabled for every page this fragment loads.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    this@WebViewFragment.onPageStarted(url)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // A page can finish after the view is destroyed and _binding is cleared; the
                    // hook is then skipped, so neither the view model nor an override is called.
                    // onPageStarted has no such check.
                    if (_binding != null) {
                        this@WebViewFragment.onPageFinished(url, view?.title)
                    }
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun loadUrl() {
        val url = url ?: return
        // Anything under headers that is not a map, or no entry at all, gives an empty map; the
        // types of the keys and values are not checked.
        val headers = arguments?.getSerializable("headers") as? Map<String, String> ?: emptyMap()
        binding.webView.loadUrl(url, headers)
    }
}
