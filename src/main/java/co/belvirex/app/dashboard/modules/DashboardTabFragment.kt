/*
 * Shows one dashboard tab as a RecyclerView of blocks that DashboardTabViewModel builds for the
 * multi block named in the fragment arguments. The view model pushes block lists, navigation
 * requests, snackbar messages, loading state, UI state and scroll targets through LiveData. Each
 * one reaches a small observer class that calls back into one of the internal methods here. Clicks
 * from the adapter come back through the listener interfaces and either navigate directly or are
 * passed to the view model. The order matters: onAttach builds the web chrome listener, and only
 * then does setupView create the adapter, attach it and let observers and init run.
 */
package co.belvirex.app.dashboard.modules

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import co.belvirex.app.dashboard.databinding.FragmentDashboardTabBinding
import co.belvirex.app.dashboard.utils.adapters.DashboardTabAdapter
import co.belvirex.app.dashboard.utils.pokos.DashboardBlocksState
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlocksPayload
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.modules.base.BaseUGCFragmentBinding
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.app.utils.listeners.UGCListener
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.GenericNavigator
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.app.utils.navigation.WebViewNavigator
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commonandroid.extensions.safeFindNavController
import co.belvirex.commonandroid.extensions.strings.isPdfUrl
import co.belvirex.commonandroid.helpers.DimensionHelper
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.customblock.ScrollEvent
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.interfaces.WebChromeClientListener
import co.belvirex.commondomain.settings.enums.DashboardBlockType
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.commonui.extensions.activity.showErrorSnackbar
import co.belvirex.commonui.extensions.activity.showSuccessSnackbar
import co.belvirex.commonui.helpers.ViewHolderImpressionMonitor
import co.belvirex.commonui.helpers.WebChromeClientHelper
import co.belvirex.commonui.listeners.SearchBarListener
import co.belvirex.commonui.pokos.BelvirexError
import co.belvirex.commonuicompose.state.HomeUIState
import co.belvirex.datamodel.models.ugc.UGCProduct
import co.belvirex.multiplatform.models.appconfig.Destination
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.bumptech.glide.Glide
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import kotlinx.coroutines.launch

class DashboardTabFragment : BaseUGCFragmentBinding<FragmentDashboardTabBinding>(),
    ItemsClickListener, SearchBarListener, UGCListener, ProductWithVariantIdListener {

    /**
     * Written only by homeUIStateObserver when bottom-tab navigation is on, and read by
     * onSearchClicked. It stays false until such a state arrives and keeps its last value when
     * later states do not use bottom tabs.
     */
    private var isSearchInBottomNav: Boolean = false
    private val viewModel: DashboardTabViewModel by lazy(DashboardTabViewModelProducer(this))

    private lateinit var webChromeClientListener: WebChromeClientListener

    /**
     * Must be assigned before the adapter is first built, because the lazy adapter reads it;
     * touching the adapter before onAttach would throw for an uninitialized lateinit.
     */
    override fun onAttach(context: Context) {
        webChromeClientListener =
            WebChromeClientHelper(
                BuildConfigUtil().packageId,
                requireActivity(),
                this
            )
        super.onAttach(context)
    }

    /**
     * Shared with the adapter and paused and resumed with the fragment in onPause and onResume.
     */
    private val viewHolderImpressionMonitor = ViewHolderImpressionMonitor()

    // The sign-in the gated login dialog starts; its result comes back to the custom block's pending cart items
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /**
     * Built on first use in setupView. The same fragment is passed as each of the four listener
     * arguments. The adapter lives with the fragment, not the view, so it survives view recreation
     * and is reattached each time.
     */
    private val adapter: DashboardTabAdapter by lazy {
        DashboardTabAdapter(
            Glide.with(this),
            this,
            this,
            this,
            this,
            viewModel,
            viewHolderImpressionMonitor,
            webChromeClientListener,
            lifecycle
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDashboardTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Adapter attachment comes first so block updates have a target, and view model init runs only
     * after every observer is registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        registerObservers()
        processArguments()
    }

    override fun onDestroyView() {
        // Detaching lets the old RecyclerView and its holders be released while the fragment keeps
        // the adapter for the next view.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        viewHolderImpressionMonitor.onResume()
        super.onResume()
    }

    override fun onPause() {
        viewHolderImpressionMonitor.onPause()
        super.onPause()
    }

    private fun processArguments() {
        // Reads the key that newInstance writes; the value is null when the fragment was created
        // without arguments or with no name.
        viewModel.init(arguments?.getString("multiBlockName"))
    }

    private fun setupView() {
        binding.recyclerView.adapter = adapter

        // A limit of 0 for the view type equal to VIDEO's ordinal means recycled holders of that
        // type are not kept in the pool, so each new video block gets a new holder.
        binding.recyclerView.recycledViewPool.setMaxRecycledViews(
            DashboardBlockType.VIDEO.ordinal,
            0
        )

        // Runs on every layout change, including ones where the height did not change, and sends
        // the list height converted to dp for custom blocks.
        binding.recyclerView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            viewModel.setCustomBlockDeviceHeight(
                DimensionHelper.convertPixelToDp(binding.recyclerView.height.toFloat(), requireContext())
            )
        }
    }

    private fun registerObservers() {
        viewModel.run {
            val fragment = this@DashboardTabFragment
            // Cart and gated-login events use setupSingleEventObserver, and the other streams use
            // setupObserver.
            setupObserver(blocksStateLiveData to DashboardTabBlocksStateObserver(fragment))
            setupObserver(showProductLiveEvent to DashboardTabProductObserver(fragment))
            setupSingleEventObserver(showCartLiveEvent to DashboardTabCartObserver(fragment))
            setupObserver(showToastLiveEvent to DashboardTabToastObserver(fragment))
            setupSingleEventObserver(
                showGatedLoginDialogLiveEvent to DashboardTabGatedLoginDialogObserver(fragment)
            )
            setupObserver(showCollectionLiveEvent to DashboardTabCollectionObserver(fragment))
            // The loading observer gets only the progress bar, wrapped in a visibility helper, not
            // the fragment.
            val progressIndicator: ProgressBar = binding.progressIndicator
            setupObserver(
                loadingLiveData to DashboardTabLoadingObserver(
                    DashboardTabProgressIndicatorVisibility(progressIndicator)
                )
            )
            setupObserver(homeUIStateLiveData to DashboardTabHomeUIStateObserver(fragment))
            setupObserver(scrollLiveEvent to DashboardTabScrollEventObserver(fragment))
        }
    }

    internal fun blocksStateObserver(dashboardBlocksState: DashboardBlocksState) {
        // Items are replaced on every state. An Init payload rebinds the whole list. Any other
        // payload rebinds only positionUpdated, passing the payload for a partial bind. For
        // example, position 3 gives notifyItemChanged(3, payload). When positionUpdated is null,
        // nothing is notified even though the items changed.
        adapter.items = dashboardBlocksState.blocks
        when (dashboardBlocksState.payload) {
            is DashboardBlocksPayload.Init -> {
                adapter.notifyDataSetChanged()
            }
            else -> {
                dashboardBlocksState.positionUpdated?.let { position ->
                    adapter.notifyItemChanged(position, dashboardBlocksState.payload)
                }
            }
        }
    }

    /**
     * Unlike onProductClicked, this passes no initial collection.
     */
    internal fun showProductObserver(productWithIntentParams: ProductWithIntentParams) {
        ProductDetailsNavigator.openProductDetails(
            requireContext(),
            source = productWithIntentParams.source,
            product = productWithIntentParams.product,
            initialVariantRawId = productWithIntentParams.variantRawId
        )
    }

    internal fun showCartObserver() {
        CartNavigator.openCartFromSource(requireContext(), CartViewSource.automatic)
    }

    /**
     * First is the message and second is the type. Only SUCCESS and ERROR show a snackbar, and the
     * error text is wrapped in a BelvirexError. Other types are ignored.
     */
    internal fun showToastObserver(toastData: Pair<String, ToastType>) {
        when (toastData.second) {
            ToastType.SUCCESS -> {
                requireActivity().showSuccessSnackbar(toastData.first)
            }

            ToastType.ERROR -> requireActivity().showErrorSnackbar(BelvirexError(toastData.first))

            else -> Unit
        }
    }

    /**
     * Uses the view model's use case and gated login repository with the cart_sign_in source. The
     * launcher is a field so it is registered while the fragment is constructed, as the Activity
     * Result API requires.
     */
    internal fun showGatedLoginDialogObserver() {
        viewModel.run {
            showGatedLoginDialogUseCase.invoke(
                requireActivity(),
                AccountCreateSource.cart_sign_in,
                null,
                this.gatedLoginRepository,
                null,
                loginLauncher
            )
        }
    }

    /**
     * A null collectionRawId is passed to the navigator unchanged.
     */
    internal fun showCollectionObserver(collectionRawId: String?) {
        val productsListNavigator = ProductsListNavigator()
        productsListNavigator.openProductsListActivity(
            requireContext(),
            source = CollectionViewSource.dashboard_custom_block,
            collectionRawId = collectionRawId
        )
    }

    /**
     * Used by the ProductWithVariantId overload of onProductClicked.
     */
    private fun showProductWithVariantId(productWithVariantId: ProductWithVariantId, source: ProductViewSource) {
        ProductDetailsNavigator.openProductDetails(
            requireContext(),
            source = source,
            product = productWithVariantId.product,
            initialVariantRawId = productWithVariantId.variantId
        )
    }

    internal fun scrollEventObserver(event: ScrollEvent) {
        // The position comes from the view model and is used as an adapter position.
        binding.recyclerView.smoothScrollToPosition(event.position)
    }

    internal fun homeUIStateObserver(homeUIState: HomeUIState?) {
        homeUIState?.let {
            if (it.navigateByBottomTab) {
                // True when any bottom-tab screen label equals "Search", ignoring case.
                isSearchInBottomNav = it.navigationState.screens.any { screen -> screen.label.contentEquals("Search", ignoreCase = true) }.orFalse()
            }
        }
    }

    override fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {
        ProductDetailsNavigator.openProductDetails(
            requireContext(),
            source = productWithIntentParams.source,
            product = productWithIntentParams.product,
            initialVariantRawId = productWithIntentParams.variantRawId,
            initialCollection = productWithIntentParams.collection
        )
    }

    override fun onProductClicked(productWithVariantId: ProductWithVariantId, source: ProductViewSource) {
        showProductWithVariantId(productWithVariantId, source)
    }

    /**
     * Only a product id is available here, so the view model handles the click instead of this
     * fragment navigating.
     */
    override fun onBlockWithProductClicked(productId: String?, source: ProductViewSource) {
        viewModel.onBlockWithProductClicked(productId, source)
    }

    override fun onCollectionClicked(collection: BelvirexCollection, source: CollectionViewSource) {
        // Returns without navigating when the fragment is not attached to an activity.
        val packageName = activity?.packageName ?: return

        val intent = ProductsListNavigator().getProductsListActivityIntent(
            packageName,
            source = source,
            initialCollection = collection
        )

        // Starts the products list with a scene transition animation from the hosting activity.
        activity?.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(requireActivity()).toBundle())
    }

    override fun onWebPageClick(url: String) {
        // PDF links are handed to any app that handles ACTION_VIEW. Other links open in the in-app
        // web view with an empty title. That call is launched in lifecycleScope, so it is
        // cancelled if the fragment is destroyed first.
        if (url.isPdfUrl()) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } else {
            lifecycleScope.launch {
                WebViewNavigator.openWebViewWithCustomParams(
                    context = requireContext(),
                    url = url,
                    title = ""
                )
            }
        }
    }

    override fun onRouteClicked(destination: Destination) {
        GenericNavigator.navigateToDestination(requireContext(), destination)
    }

    /**
     * Forwards the multiBlockName argument to search. When search is a bottom tab, the back stack
     * is first popped to "main", keeping main, so search opens from there. With a NavController
     * but no "search" destination, nothing happens.
     */
    fun onSearchClicked(view: View) {
        AnalyticsHelper.newInstance().logSearchBarBlockClicked()
        val navArgs = bundleOf("multiBlockName" to arguments?.getString("multiBlockName"))
        if (isSearchInBottomNav) {
            safeFindNavController()?.popBackStack("main", false)
        }
        safeFindNavController()?.let { controller ->
            controller.findDestination("search")?.let {
                controller.navigate(
                    it.id,
                    navArgs
                )
            }
        } ?: MainNavigator.openMainActivity(requireContext(), mapOf(MainNavigator.ROUTE to "search")) // the main screen has no NavController
    }

    override fun onSearchBarClicked(view: View) {
        onSearchClicked(view)
    }

    override fun onViewAllClicked() {
        // The UGC screen is started through its addressable intent for this app's package, with no
        // extras.
        val intent = AddressableActivities.UGC_ACTIVITY.getIntentFor(requireActivity().packageName)
        activity?.startActivity(intent)
    }

    override fun onProductClicked(product: UGCProduct) {
        // UGC product clicks are handled by the view model rather than navigating here.
        viewModel.onProductClicked(product)
    }

    companion object {

        /**
         * Creates a new [DashboardTabFragment]
         * @param multiBlockName the name of the multi block to display
         */
        fun newInstance(multiBlockName: String? = null) = DashboardTabFragment().apply {
            // The key is always written, even when multiBlockName is null, so processArguments
            // then reads null.
            arguments = Bundle().apply {
                putString("multiBlockName", multiBlockName)
            }
        }
    }
}
