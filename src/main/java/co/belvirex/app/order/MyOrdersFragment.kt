/*
 * Shows the user's orders in a list, fetched through MyOrdersViewModel. onViewCreated checks that
 * app start-up is done, attaches the adapter, registers observers and triggers the fetch. The
 * observers push the list into OrderAdapter and toggle the placeholder and progress views. Tapping
 * an order opens its status page in a web view.
 */
package co.belvirex.app.order

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.order.databinding.FragmentMyOrdersBinding
import co.belvirex.app.order.utils.adapters.OrderAdapter
import co.belvirex.app.order.utils.llisteners.OnOrderClickListener
import co.belvirex.app.utils.helpers.HtmlHelper
import co.belvirex.app.utils.navigation.WebViewNavigator
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.extensions.strings.asColor
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commondomain.commerce.BelvirexOrder
import co.belvirex.utilities.annotations.DoNotRename
import java.util.Locale

@DoNotRename
class MyOrdersFragment : BaseFragmentBinding<FragmentMyOrdersBinding>(), OnOrderClickListener {

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, and lazy creates it on first
     * use in registerObservers.
     */
    private val viewModel: MyOrdersViewModel by lazy {
        ViewModelProvider(this)[MyOrdersViewModel::class.java]
    }
    /**
     * The fragment is the click listener handed to the adapter. The adapter lives as long as the
     * fragment, so onDestroyView detaches it from the recycler view.
     */
    private val adapter = OrderAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMyOrdersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
         super.onViewCreated(view, savedInstanceState)
        // Safe calls give false for a host that is not a BaseActivity or has no start-up
        // repository, and then nothing is set up. Only MyOrdersActivity is finished in that case;
        // other hosts keep an empty view.
        if ((activity as? BaseActivity)?.appStartUpRepository?.isInitialized() == true) {
            setupView()
            registerObservers()
            viewModel.fetchOrders()
        } else if (activity is MyOrdersActivity) {
            // App start-up is not done; the standalone orders screen cannot be shown
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        // Clears the recycler view's reference to the adapter while the binding is still
        // available.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun setupView() {
        binding.recyclerView.adapter = adapter
        // If the theme colors, the secondary color or its conversion is null, the title keeps its
        // layout color.
        ThemesRepository.getThemeColors()?.colorSecondary?.asColor?.let {
            binding.noOrdersTitle.setTextColor(it)
        }
    }

    private fun registerObservers() {
        viewModel.apply {
            setupObserver(ordersLiveData to ::ordersObserver)
            setupObserver(progressLiveData to ::progressObserver)
        }
    }

    /**
     * An empty list shows the placeholder, including the empty list the view model substitutes for
     * a null result. Any other list hides it.
     */
    private fun ordersObserver(orders: List<BelvirexOrder>) = adapter.run { this.orders = orders }.apply {
        if (orders.isEmpty()) binding.placeholder.visible() else binding.placeholder.gone()
    }

    private fun progressObserver(isLoading: Boolean) = if (isLoading) {
        binding.progressIndicator.visible()
    } else binding.progressIndicator.gone()

    override fun onOrderClick(order: BelvirexOrder) {
        // The status URL passes through HtmlHelper.enforceHttps, and the page title is the order
        // title string upper-cased in the default locale.
        val url = HtmlHelper.enforceHttps(order.statusUrl)
        val titlePage = getString(R.string.order_title).uppercase(Locale.getDefault())
        WebViewNavigator.openWebViewActivity(requireContext(), url, titlePage)
    }

}
