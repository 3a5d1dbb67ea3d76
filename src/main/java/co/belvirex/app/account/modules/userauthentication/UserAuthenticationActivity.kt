/*
 * Hosts the sign-in and account-creation screen. It reads the source, the product analytics model
 * and the sign-up flag from the launching intent, then hands them to a UserAuthenticationFragment
 * placed in the container. It watches the AccountViewModel's user loading state; when a Loaded
 * state arrives, the screen returns RESULT_OK and closes. The AccountListener callbacks switch the
 * toolbar title between sign-in and account creation, while the my-account and delete-account
 * callbacks do nothing here.
 */
package co.belvirex.app.account.modules.userauthentication

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import androidx.activity.viewModels
import co.belvirex.analyticsmodels.ProductAnalyticsModel
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.account.databinding.ActivityUserAuthenticationBinding
import co.belvirex.app.account.modules.AccountViewModel
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.utils.extensions.updateBackgroundColor
import co.belvirex.app.utils.extensions.updateToolbarItemsColor
import co.belvirex.app.utils.listeners.AccountListener
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commondomain.sealeds.UserLoadingState
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.belvirex.tracker.events.AccountCreateSource

class UserAuthenticationActivity : BaseActivity(), AccountListener {

    private lateinit var binding: ActivityUserAuthenticationBinding
    /**
     * Created lazily on first access through the account feature's factory and scoped to this
     * activity, so it survives configuration changes.
     */
    private val viewModel: AccountViewModel by viewModels {
        BelvirexBaseApplication.instance.accountFeature.viewModelFactory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserAuthenticationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra, or one of another type, leaves source null.
        val source = (intent?.getSerializableExtra("source") as? AccountCreateSource)

        setupObservers()

        // The typed getParcelableExtra overload is only available from API 33
        val sourceProduct = intent?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra("product_analytics_model", ProductAnalyticsModel::class.java)
            } else {
                // The untyped overload is cast afterwards, so a parcelable of any other class
                // yields null instead of throwing.
                it.getParcelableExtra<Parcelable>("product_analytics_model") as? ProductAnalyticsModel
            }
        }

        // A missing isSignUp extra counts as false, which picks the sign-in title.
        setupView(
            source,
            sourceProduct,
            intent?.getBooleanExtra("isSignUp", false).orFalse()
        )
    }

    /**
     * Every item is reported as handled; only the Up arrow (home) closes the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }

        else -> true
    }

    override fun onShowLogin() {
        binding.toolbar.title = getString(co.belvirex.app.R.string.common_sign_in)
    }

    override fun onShowSignUp() {
        binding.toolbar.title = getString(co.belvirex.app.R.string.onboarding_create_account)
    }

    override fun onShowMyAccount() {

    }

    override fun onShowDeleteAccount() {

    }

    private fun setupObservers() {
        setupObserver(viewModel.userLoadingStateLiveData to ::userLoadingStateObserver)
    }

    private fun setupView(
        source: AccountCreateSource?,
        sourceProduct: ProductAnalyticsModel?,
        isSignUp: Boolean
    ) {
        setupToolbar(
            binding.toolbar,
            if (isSignUp) co.belvirex.app.R.string.account_create_account_underlined
            else co.belvirex.app.R.string.common_sign_in
        )
        binding.toolbar.updateToolbarItemsColor()
        binding.toolbar.updateBackgroundColor()
        val fragment = UserAuthenticationFragment.newInstance(source, sourceProduct, isSignUp)
        supportFragmentManager.beginTransaction()
            .replace(co.belvirex.app.account.R.id.container, fragment)
            .commit()
    }

    /**
     * Only Loaded acts. Loading or error states leave the screen open. The launching intent is
     * sent back as result data, so the caller gets its own extras again.
     */
    private fun userLoadingStateObserver(userLoadingState: UserLoadingState) {
        when (userLoadingState) {
            is UserLoadingState.Loaded -> {
                setResult(RESULT_OK, intent)
                finish()
            }

            else -> return
        }
    }
}
