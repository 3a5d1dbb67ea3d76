/*
 * Hosts the web checkout. setupUrl places a WebCheckoutFragment that carries the url and headers.
 * The activity-scoped WebCheckoutViewModel, shared with that fragment, signals when checkout is
 * finished. On that signal the activity opens ProcessingActivity for a result, and it closes
 * itself with RESULT_OK once processing returns OK.
 */
package co.belvirex.app.checkout.modules.webcheckout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.checkout.modules.processing.ProcessingActivity
import co.belvirex.app.modules.webview.WebViewActivity
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commondomain.enums.payment.PaymentType

class WebCheckoutActivity : WebViewActivity() {

    /**
     * Scoped to this activity, so the fragment's ViewModelProvider(activity) lookup gets this same
     * instance and its events reach the observer registered here.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[WebCheckoutViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerObservers()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the ProcessingActivity launch (request 1055) finishes this
        // screen; any other result leaves the web page open.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1055 -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    override fun setupUrl(url: String, headers: HashMap<String, String>) {
        val fragment = WebCheckoutFragment.newInstance(
            url = url,
            headers = headers,
        )
        supportFragmentManager.beginTransaction()
            .replace(R.id.webview_activity_container, fragment)
            .commit()
    }

    private fun registerObservers() {
        // If start-up data is not initialized, the screen closes at once without observing
        // anything.
        if (appStartUpRepository.isInitialized()) {
            with(viewModel) {
                setupSingleEventObserver(
                    checkoutFinishedLiveEvent to Observer<Unit?> { checkoutFinished() },
                )
            }
        } else {
            finish()
        }
    }

    private fun checkoutFinished() {
        // A missing extra, or one that is not a PaymentType, falls back to WEB_CHECKOUT.
        val paymentType = intent.getSerializableExtra("paymentType") as? PaymentType
        val intent = Intent(this, ProcessingActivity::class.java)
        intent.putExtra("paymentType", paymentType ?: PaymentType.WEB_CHECKOUT)
        startActivityForResult(intent, 1055)
    }
}
