/*
 * Onboarding screen that shows a background image supplied by the view model, with buttons to log
 * in, create an account or skip to the main activity. Login and sign-up both open the
 * authentication flow for a result under REQUEST_CODE_LOGIN. Only a RESULT_OK return for that
 * request moves on to the main activity.
 */
package co.belvirex.app.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.onboarding.databinding.ActivityOnboardingBinding
import co.belvirex.app.utils.extensions.setUrlWithListener
import co.belvirex.app.utils.navigation.UserAuthenticationNavigator
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonui.enums.AddressableActivities
import com.belvirex.tracker.events.AccountCreateSource

class OnboardingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityOnboardingBinding
    /**
     * Created on first access, and ViewModelProvider hands back the same instance across
     * configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[OnboardingViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both calls use binding, so they must come after it is inflated above.
        setupObservers()
        setupView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results, like any other request code, leave the user on onboarding.
        if (resultCode != RESULT_OK) return

        when (requestCode) {
            REQUEST_CODE_LOGIN -> {
                startMain()
            }
            else -> {}
        }
    }

    private fun setupObservers() {
        viewModel.run {
            setupObserver(bgImgUrlLiveData to ::loadBgImg)
        }
    }

    private fun loadBgImg(url: String) {
        // The indicator is shown for each image request and hidden only through the onLoadFinished
        // callback.
        binding.progressIndicator.visible()

        binding.imageView.setUrlWithListener(url, onLoadFailed = null, onLoadFinished = {
            binding.progressIndicator.gone()
        })
    }

    private fun setupView() {
        with(binding) {
            loginButton.setSafeOnClickListener { startLogin() }

            createAccountButton.setSafeOnClickListener {
                startLogin(isSignUp = true)
            }

            skipLabel.setSafeOnClickListener { startMain() }
        }
    }

    private fun startLogin(isSignUp : Boolean = false) {
        UserAuthenticationNavigator.openLoginForResult(
            activity = this,
            requestCode = REQUEST_CODE_LOGIN,
            sourceOfAction = AccountCreateSource.onboarding,
            isSignUp = isSignUp
        )
    }

    private fun startMain() {
        val intent = AddressableActivities.MAIN_ACTIVITY.getIntentFor(packageName).apply {
            // Forwards the extras from the intent that launched onboarding, so the main activity
            // receives them.
            putExtras(this@OnboardingActivity.intent)
            // With CLEAR_TOP and SINGLE_TOP, an existing main activity in the task is reused and
            // the activities above it are cleared instead of a new one being stacked, and finish
            // then removes onboarding itself.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        startActivity(intent)
        finish()
    }

    private companion object {
        const val REQUEST_CODE_LOGIN = 44
    }
}
