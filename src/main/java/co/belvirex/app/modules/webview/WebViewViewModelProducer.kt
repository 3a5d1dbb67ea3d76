package co.belvirex.app.modules.webview

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Obtains the [WebViewViewModel] scoped to the given fragment, as getViewModel does.
 */
internal class WebViewViewModelProducer(private val owner: Any) : Function0<WebViewViewModel> {
    override fun invoke(): WebViewViewModel {
        // owner must be a Fragment; anything else throws ClassCastException.
        val fragment = owner as Fragment
        return ViewModelProvider(fragment).get(WebViewViewModel::class.java)
    }
}
