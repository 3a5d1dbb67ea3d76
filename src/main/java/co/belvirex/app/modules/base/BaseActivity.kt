/*
 * Common base for the app's activities. It forces a custom font style onto the theme, tints the
 * status bar from the theme colors on creation, hides the keyboard on pause and keeps track of a
 * loading dialog. It also launches the login screen for a result, which is routed to overridable
 * success and failure hooks. The login launcher is registered in a property initializer, so it
 * exists before the activity starts, as the Activity Result API requires.
 */
package co.belvirex.app.modules.base

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.utils.dialogs.LoadingDialog
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.navigation.UserAuthenticationNavigator
import co.belvirex.app.utils.repositories.appstartup.AppStartUpRepositoryInterface
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.commonandroid.extensions.strings.getAsColor
import co.belvirex.commonandroid.isDark
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commonui.extensions.activity.hideKeyboard
import com.belvirex.tracker.events.AccountCreateSource

abstract class BaseActivity : AppCompatActivity() {

    private var loadingDialog: LoadingDialog? = null
    /**
     * Resolved from the application singleton when the activity is constructed; it is open so
     * subclasses can supply another repository.
     */
    open val appStartUpRepository: AppStartUpRepositoryInterface =
        BelvirexBaseApplication.getInstance().appStartUpRepository
    /**
     * Any result code other than RESULT_OK, including a user cancel, counts as a failed login.
     */
    private val loginActivityResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            onUserLoginSuccess()
        } else {
            onUserLoginFailed()
        }
    }

    /**
     * Passing force=true lets CustomFontFamilyTheme override the same attributes set by the
     * activity's declared theme each time the theme is read.
     */
    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()
        theme.applyStyle(R.style.CustomFontFamilyTheme, true)
        return theme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()
    }

    override fun onPause() {
        this.hideKeyboard()
        super.onPause()
    }

    /**
     * By default a failed login closes the activity; a subclass that overrides this without
     * calling super keeps it open.
     */
    open fun onUserLoginFailed() {
        // In case of failure, information should be set in the concrete classes
        finish()
    }

    open fun onUserLoginSuccess() {

    }

    fun showLoadingDialog(cancellable: Boolean = false, cancelCallback: ((Boolean) -> (Unit))? = null) {
        // Dismissing the previous dialog first means a second call replaces the tracked dialog
        // instead of stacking another on top of it.
        loadingDialog?.dismiss()
        loadingDialog = LoadingDialog.show(this, cancellable, cancelCallback)
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * Passes finish() as the dialog callback, so the activity closes when DialogHelper invokes it.
     */
    fun showErrorAndDismissObserver(@StringRes errorRes: Int) {
        DialogHelper.showErrorDialog(this, errorRes) { finish() }
    }

    private fun setupStatusBar() {
        // If the theme colors, colorPrimary or the converted color is null, the method returns
        // here and leaves the status bar untouched.
        val statusBarColor = ThemesRepository.getThemeColors()
            ?.colorPrimary
            ?.getAsColor()
            ?: return
        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            this.statusBarColor = statusBarColor
            val isDark = statusBarColor.isDark()
            // A dark bar clears the visibility flags so the icons stay light; a light bar requests
            // dark icons so they stay readable.
            if (isDark) {
                decorView.systemUiVisibility = 0
            } else {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    fun launchLoginActivityForResult() {
        // A failed launch is only logged, so neither onUserLoginSuccess nor onUserLoginFailed
        // runs.
        try {
            loginActivityResult.launch(
                UserAuthenticationNavigator.getIntent(
                    this.packageName,
                    AccountCreateSource.account_page
                )
            )
        } catch (e: Exception) {
            LogHelper.logError(LogHelper.getTAG(this), e.message, e)
        }
    }

}
