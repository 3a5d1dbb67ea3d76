/*
 * Hosts the referral screens: it inflates the layout, shows a progress bar while the shared
 * ReferralViewModel loads, and ties the toolbar to the navigation host so the title and up button
 * follow the fragments. The ViewModel starts loading an offer when it is first created. It loads
 * again when a particular activity result comes back.
 */
package co.belvirex.app.referral

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.referral.databinding.ActivityReferralBinding
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.extensions.navigation.navigateUpOrFinish
import co.belvirex.commonandroid.extensions.view.setVisible

class ReferralActivity : BaseToolbarActivity() {

    private lateinit var binding: ActivityReferralBinding
    private lateinit var navController: NavController

    /**
     * Built on first use, which is in setupObservers. The default provider can create it because
     * every ReferralViewModel constructor parameter has a default value.
     */
    private val viewModel: ReferralViewModel by lazy {
        ViewModelProvider(this)[ReferralViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be set before the two calls below, because the loading observer and the
        // toolbar setup both read it.
        binding = ActivityReferralBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupObservers()
        configureReferralNavigation()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 44 together with RESULT_OK reloads the offer; any other result leaves
        // the current offer as it is.
        if (resultCode == RESULT_OK && requestCode == 44) {
            viewModel.fetchReferralOffer()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUpOrFinish(this) ||
                super.onSupportNavigateUp()
    }

    private fun setupObservers() {
        setupObserver(viewModel.loadingLiveData to ::loadingObserver)
    }

    private fun loadingObserver(isVisible: Boolean) {
        binding.referralProgressbar.setVisible(isVisible)
    }

    private fun configureReferralNavigation() {
        navController = (supportFragmentManager.findFragmentById(R.id.referral_nav_host) as NavHostFragment).navController
        // There are no top-level destinations, so every screen shows an up arrow. When the graph
        // has nothing left to pop, the fallback finishes the activity.
        val appBarConfiguration = AppBarConfiguration(
            emptySet<Int>(),
            fallbackOnNavigateUpListener = {
                finish()
                true
            }
        )
        binding.toolbar.apply {
            // Uses the "title" extra when it is a String and otherwise the contact sharing string,
            // so a null title from ReferralNavigator falls back.
            title = intent.getSerializableExtra("title") as? String
                ?: getString(co.belvirex.app.R.string.contact_sharing)
            setupWithNavController(navController, appBarConfiguration)
        }
    }
}
