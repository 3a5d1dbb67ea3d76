/*
 * Shows the checkout page and wires it to the activity's WebCheckoutViewModel. Each page start is
 * forwarded to the view model and shows the progress indicator. The view model's cookie event
 * enables third-party cookies for this fragment's WebView.
 */
package co.belvirex.app.checkout.modules.webcheckout

import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.modules.webview.WebViewFragment
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonandroid.extensions.view.visible

class WebCheckoutFragment : WebViewFragment() {

    private lateinit var viewModel: WebCheckoutViewModel

    companion object {
        /**
         * Passes url and headers through the arguments Bundle under the keys "url" and "headers",
         * so they are kept when the system recreates the fragment.
         */
        fun newInstance(url: String, headers: HashMap<String, String>) = WebCheckoutFragment()
            .apply {
                arguments = Bundle().apply {
                    putString("url", url)
                    putSerializable("headers", headers)
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AppCompatActivity)?.run {
            // Taken from the activity rather than the fragment, so page-start calls feed the same
            // view model whose finished event the activity observes.
            viewModel = ViewModelProvider(this).get(WebCheckoutViewModel::class.java) ?: return
            this@WebCheckoutFragment.setupSingleEventObserver(
                viewModel.acceptThirdPartyCookiesLiveEvent to Observer<Unit?> { acceptThirdPartyCookiesObserver() }
            )
        }
    }

    private fun acceptThirdPartyCookiesObserver() {
        CookieManager.getInstance().apply {
            setAcceptThirdPartyCookies(binding.webView, true)
        }
    }

    override fun onPageStarted(url: String?) {
        viewModel.onPageStarted(url)
        binding.progressIndicator.visible()
    }
}
