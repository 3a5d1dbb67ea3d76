/*
 * Hosts the SMS opt-in flow. It inflates a layout holding a navigation host and takes that host's
 * NavController for up-navigation. It also shows a progress bar while the view model reports
 * loading. In onCreate, binding must be assigned before setupObservers, because the loading
 * observer writes to the binding.
 */
package co.belvirex.app.smsoptin

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.smsoptin.databinding.ActivitySmsoptinBinding
import co.belvirex.commonandroid.extensions.navigation.navigateUpOrFinish
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver

class SmsOptInActivity : BaseToolbarActivity() {

    /**
     * The view model is built on first access, which is the setupObservers call in onCreate, so
     * its fetch in init starts there.
     */
    private val viewModel: SmsOptInViewModel by lazy {
        ViewModelProvider(this).get(SmsOptInViewModel::class.java)
    }

    private lateinit var navController: NavController

    private lateinit var binding : ActivitySmsoptinBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySmsoptinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        navController = binding.smsoptinNavHost.getFragment<NavHostFragment>().navController
        setupObservers()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The base up-navigation runs only when navigateUpOrFinish returns false.
        return navController.navigateUpOrFinish(this) || super.onSupportNavigateUp()
    }

    private fun setupObservers() {
        setupObserver(
            viewModel.loadingLiveData to ::loadingObserver
        )
    }

    private fun loadingObserver(isLoading: Boolean) {
        binding.smsoptinProgressbar.setVisible(isLoading)
    }

}
