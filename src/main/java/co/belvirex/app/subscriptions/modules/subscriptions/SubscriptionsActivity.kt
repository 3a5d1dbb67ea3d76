/*
 * Shows the customer's subscriptions in a list filled by SubscriptionsViewModel; when there are
 * none, it shows an empty layout with a button to the home screen. onCreate wires the adapter,
 * pull-to-refresh and four view model streams to private observers, then starts the first load.
 * The view model holds the data and this screen only renders it. Tapping a row opens
 * SubscriptionDetailsActivity for a result, and any returning result triggers another refresh.
 */
package co.belvirex.app.subscriptions.modules.subscriptions

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.subscriptions.databinding.ActivitySubscriptionsBinding
import co.belvirex.app.subscriptions.modules.subscriptiondetails.SubscriptionDetailsActivity
import co.belvirex.app.subscriptions.utils.adapters.SubscriptionsAdapter
import co.belvirex.app.subscriptions.utils.listeners.SubscriptionListener
import co.belvirex.app.subscriptions.utils.sealeds.SubscriptionItem
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commondomain.navigation.NavRoutes
import co.belvirex.commonui.extensions.activity.showErrorSnackbar
import co.belvirex.commonui.pokos.BelvirexError

/** The customer's subscriptions (route `subscriptions`): pull to refresh, tap one for its details. */
class SubscriptionsActivity : BaseModalActivity(), SubscriptionListener {

    private lateinit var binding: ActivitySubscriptionsBinding
    /**
     * Lazy because ViewModelProvider needs the activity attached to its application; the provider
     * returns the same instance across configuration changes.
     */
    private val viewModel: SubscriptionsViewModel by lazy { ViewModelProvider(this)[SubscriptionsViewModel::class.java] }
    /**
     * Built at construction with this activity as the listener, so row taps reach
     * onSubscriptionClicked.
     */
    private val adapter = SubscriptionsAdapter(listener = this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubscriptionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar, R.string.common_my_subscriptions)
        binding.recyclerView.adapter = adapter
        // A pull reloads the whole list; the spinner is stopped by loadingObserver, not here.
        binding.swipeRefresh.setOnRefreshListener { viewModel.refresh() }
        binding.startShoppingButton.setSafeOnClickListener {
            MainNavigator.openMainActivity(this, mapOf(MainNavigator.ROUTE to NavRoutes.home))
            // Finishing removes this screen, so Back from the home screen does not return to the
            // empty list.
            finish()
        }
        // Each stream is paired with a private handler below; the handlers touch views, so binding
        // must already be set.
        setupObserver(viewModel.loadingLiveData to ::loadingObserver)
        setupObserver(viewModel.subscriptionItemsLiveData to ::subscriptionItemsObserver)
        setupObserver(viewModel.isEmptyLiveData to ::emptyObserver)
        setupObserver(viewModel.errorLiveEvent to ::errorObserver)
        // Runs on every onCreate, including recreation, so the list is fetched again even when the
        // view model survives.
        viewModel.refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refreshes for any request code and result code, including a cancelled details screen.
        viewModel.refresh()
    }

    override fun onSubscriptionClicked(subscription: Subscription) {
        // Only the subscription id is passed, under the subscription_id extra; the request code is
        // not checked when the result comes back.
        startActivityForResult(
            Intent(this, SubscriptionDetailsActivity::class.java).putExtra("subscription_id", subscription.id), DETAILS_REQUEST
        )
    }

    private fun loadingObserver(isLoading: Boolean) {
        // Mirrors the loading flag onto the pull-to-refresh spinner, so it also spins during the
        // first load.
        binding.swipeRefresh.isRefreshing = isLoading
    }

    private fun subscriptionItemsObserver(items: List<SubscriptionItem>) {
        adapter.items = items
    }

    private fun emptyObserver(isEmpty: Boolean) {
        // Exactly one of the empty layout and the list is visible at a time.
        binding.emptySubscriptionsLayout.setVisible(isEmpty)
        binding.recyclerView.setVisible(!isEmpty)
    }

    private fun errorObserver(error: BelvirexError) {
        showErrorSnackbar(error)
    }

    private companion object {
        const val DETAILS_REQUEST = 1060
    }
}
