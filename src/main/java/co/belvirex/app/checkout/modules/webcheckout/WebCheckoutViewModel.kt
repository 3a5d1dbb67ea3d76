/*
 * Decides when web checkout is finished and when third-party cookies may be allowed. Polling for
 * completion starts as soon as the view model is created and runs in viewModelScope. A page start
 * whose url contains the repository's thanks message cancels that poll and fires the repository's
 * checkout-finished event. Every non-null url is also checked against the cookie domain list.
 */
package co.belvirex.app.checkout.modules.webcheckout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.strings.containsAny
import java.net.URI
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WebCheckoutViewModel(
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
) : ViewModel() {

    val checkoutFinishedLiveEvent = checkoutRepository.checkoutFinishedLiveEvent

    val acceptThirdPartyCookiesLiveEvent = SingleLiveEvent<Unit>()

    private var job: Job?

    init {
        job = viewModelScope.launch {
            checkoutRepository.pollCheckoutForCompletion()
        }
    }

    private val THIRD_PARTY_COOKIES_DOMAINS_ALLOWED = listOf("amazon.com")

    fun onPageStarted(url: String?) {
        if (url?.contains(checkoutRepository.thanksMessage).orFalse()) {
            // Polling stops once the thanks page is seen.
            job?.cancel()
            checkoutFinishedLiveEvent.call()
        }
        url?.let {
            verifyThirdPartyCookiesAllowed(it)
        }
    }

    /**
     *  Accepts third party cookies when the page host matches one of the allowed domains.
     */

    private fun verifyThirdPartyCookiesAllowed(url: String) {
        try {
            // URI throws URISyntaxException on malformed input; the catch below swallows it, so no
            // cookie event fires for such a url.
            val host = URI(url).host
            if (host.containsAny(*THIRD_PARTY_COOKIES_DOMAINS_ALLOWED.toTypedArray())) {
                acceptThirdPartyCookiesLiveEvent.call()
            }
        } catch (e: Exception) {
            // Malformed URLs are ignored.
        }
    }
}
