package co.belvirex.app.modules.splash

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import co.belvirex.app.R
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.app.utils.navigation.NavigationIntents

/**
 * The launcher: shows a spinner while [SplashViewModel] starts the app (app config, store, cart ...), then opens the
 * onboarding on a first launch that has it, else the main screen, handing on the next-screen data (deep link or push
 * extras). Without a network it offers to try again.
 */
class SplashActivity : AppCompatActivity() {

    /**
     * Survives recreation, so a start begun before a rotation still delivers its events.
     */
    private val viewModel: SplashViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is built in code: a spinner centred in the screen.
        setContentView(FrameLayout(this).apply {
            addView(
                ProgressBar(this@SplashActivity),
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
            )
        })

        // Observers are registered before init so no start or no-network event is missed.
        viewModel.startMainSingleEvent.observe(this) { nextScreenData -> startMain(nextScreenData) }
        viewModel.startOnboardingSingleEvent.observe(this) { nextScreenData -> startOnboarding(nextScreenData) }
        viewModel.noInternetSingleEvent.observe(this) { showNoInternet() }

        // Only on the first creation; after a recreation the view model is already starting.
        if (savedInstanceState == null) {
            viewModel.init(intent)
        }
    }

    private fun startMain(nextScreenData: HashMap<String, String?>) {
        // The launch intent's data, a deep link if any, goes to the main screen along with the
        // next-screen data.
        MainNavigator.openMainActivity(this, nextScreenData, intent?.data)
        // Finished so back does not return to the splash.
        finish()
    }

    private fun startOnboarding(nextScreenData: HashMap<String, String?>) {
        val onboarding = NavigationIntents.intentFor(packageName, NavigationIntents.ONBOARDING_ACTIVITY)
            .putExtra(MainNavigator.NEXT_SCREEN_DATA, nextScreenData)
        // The onboarding activity is resolved by name, so a build without it has nothing to start.
        if (onboarding.resolveActivity(packageManager) == null) {
            // The onboarding is not in this build: go straight to the main screen.
            startMain(nextScreenData)
            return
        }
        startActivity(onboarding.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }

    private fun showNoInternet() {
        // Not cancelable: the user must either retry with the same launch intent or close the app.
        AlertDialog.Builder(this)
            .setTitle(R.string.splash_no_internet_title)
            .setMessage(R.string.splash_no_internet_message)
            .setCancelable(false)
            .setPositiveButton(R.string.splash_try_again) { _, _ -> viewModel.init(intent) }
            .setNegativeButton(R.string.common_cancel) { _, _ -> finish() }
            .show()
    }
}
