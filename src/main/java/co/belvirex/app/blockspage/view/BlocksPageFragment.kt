/*
 * Shows a page of blocks in a RecyclerView driven by BlocksPageViewModel. On attach it injects
 * dependencies, builds the web chrome helper and asks the view model to load the page whose id
 * comes from the fragment arguments. On view creation it pairs each view model event stream with
 * an observer object built with this fragment, attaches the adapter and collects UI state while
 * the view is at least STARTED. The internal handlers open product, cart and collection screens,
 * show snackbars and set the title. They also start login flows whose results reload the page,
 * finish a gated login or leave the screen.
 */
package co.belvirex.app.blockspage.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import co.belvirex.app.MainActivity
import co.belvirex.app.blockspage.BlocksPageTitleUIState
import co.belvirex.app.blockspage.BlocksPageViewModel
import co.belvirex.app.blockspage.databinding.FragmentBlocksPageBinding
import co.belvirex.app.blockspage.view.di.BlocksPageProvider
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.listeners.TitleListener
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.app.utils.navigation.UserAuthenticationNavigator
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commondomain.customblock.ScrollEvent
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commonui.extensions.activity.showErrorSnackbar
import co.belvirex.commonui.extensions.activity.showSuccessSnackbar
import co.belvirex.commonui.helpers.ViewHolderImpressionMonitor
import co.belvirex.commonui.helpers.WebChromeClientHelper
import co.belvirex.commonui.pokos.BelvirexError
import co.belvirex.utilities.annotations.DoNotRename
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.CollectionViewSource
import javax.inject.Inject
import kotlinx.coroutines.launch

@DoNotRename
class BlocksPageFragment : BaseFragmentBinding<FragmentBlocksPageBinding>() {

    /**
     * Must be injected before viewModel is first read, because the viewModels delegate asks this
     * factory when it creates the view model.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var webChromeClientListener: WebChromeClientHelper

    internal val viewModel: BlocksPageViewModel by viewModels { viewModelFactory }

    /**
     * Null when the fragment has no arguments or no value under the id key; the null is passed on
     * to loadPage unchanged.
     */
    private val pageId: String? get() = arguments?.getString(BLOCKS_PAGE_ARG_ID)

    /**
     * Casts the host activity, so the fragment must be hosted by an AppCompatActivity; the bar
     * itself may still be null.
     */
    private val supportActionBar: ActionBar?
        get() = (requireActivity() as AppCompatActivity).supportActionBar

    // Lets collectors outside this class reach the protected binding
    internal val pageBinding: FragmentBlocksPageBinding
        get() = binding

    /**
     * Registered as a property initializer so the launcher exists before the fragment is created,
     * as the Activity Result API requires; only RESULT_OK reports the gated login as finished, and
     * other results are ignored.
     */
    private val startUserAuthenticatorForResults =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.onGatedLoginCompleted()
            }
        }

    private val viewHolderImpressionMonitor = ViewHolderImpressionMonitor()

    /**
     * Built lazily because its inputs are not ready at construction: webChromeClientListener is
     * set in onAttach and the view model needs the injected factory. The same instance is reused
     * later when state updates replace its items.
     */
    internal val adapter by lazy {
        BlocksPageAdapter(
            viewModel.webViewCache,
            webChromeClientListener,
            viewHolderImpressionMonitor,
            viewModel
        )
    }

    /**
     * Handles the result of the customer login started by launchLoginActivityForResult: success
     * reloads the same page, and any other unlisted result, such as a cancel, leaves the screen.
     */
    private val loginActivityResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        when (result.resultCode) {
            Activity.RESULT_OK -> viewModel.loadPage(pageId)
            // Result code returned once the gated login has been completed
            1073 -> viewModel.onGatedLoginCompleted()
            else -> {
                navigateBack()
            }
        }
    }

    override fun onDestroy() {
        // The view model is told first, before the fragment's own destroy work in super.
        viewModel.onDestroy()
        super.onDestroy()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Injection has to come before every viewModel access below, otherwise the factory lookup
        // would hit an uninitialised lateinit property.
        BlocksPageProvider.blocksInternalGraph().inject(this)

        val packageId = BuildConfigUtil().packageId
        // The helper needs the host activity, so it is built here rather than at construction,
        // where requireActivity would throw.
        webChromeClientListener = WebChromeClientHelper(packageId, requireActivity(), this)

        // Loading starts at attach time, before a view exists; results arrive later through the
        // observers set up in onViewCreated.
        viewModel.loadPage(pageId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBlocksPageBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onPause() {
        // Keeps the impression monitor's pause and resume in step with the fragment's own.
        viewHolderImpressionMonitor.onPause()
        super.onPause()
    }

    override fun onResume() {
        viewHolderImpressionMonitor.onResume()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        apply {
            viewModel.apply {
                // Cart and gated-login events use the single-event variant, and the other streams
                // use the plain observer.
                setupObserver(showProductLiveEvent to BlocksPageProductObserver(this@BlocksPageFragment))
                setupSingleEventObserver(showCartLiveEvent to BlocksPageCartObserver(this@BlocksPageFragment))
                setupObserver(showToastLiveEvent to BlocksPageToastObserver(this@BlocksPageFragment))
                setupObserver(showCollectionLiveEvent to BlocksPageCollectionObserver(this@BlocksPageFragment))
                setupSingleEventObserver(showGatedLoginDialogLiveEvent to BlocksPageGatedLoginDialogObserver(this@BlocksPageFragment))
                setupObserver(scrollLiveEvent to BlocksPageScrollEventObserver(this@BlocksPageFragment))
                setupObserver(blocksPageTitleUIStateLiveData to BlocksPageTitleUIStateObserver(this@BlocksPageFragment))
                setupObserver(authRequiredLiveEvent to BlocksPageAuthRequiredObserver(this@BlocksPageFragment))
            }

            // This is the first read of the lazy adapter, so it is created here with the helper
            // built in onAttach.
            binding.blocksPageRecyclerView.adapter = adapter

            viewLifecycleOwner.lifecycleScope.launch {
                // repeatOnLifecycle restarts the collection each time the view reaches STARTED and
                // cancels it when the view drops below, so state is not applied to a stopped view.
                viewLifecycleOwner.repeatOnLifecycle(
                    Lifecycle.State.STARTED,
                    BlocksPageUIStateCollection(this@BlocksPageFragment)
                )
            }
        }
    }

    internal fun scrollEventObserver(scrollEvent: ScrollEvent) {
        binding.blocksPageRecyclerView.smoothScrollToPosition(scrollEvent.position)
    }

    internal fun showProductObserver(
        productWithIntentParams: ProductWithIntentParams
    ) {
        ProductDetailsNavigator.openProductDetails(
            requireContext(),
            productWithIntentParams.source,
            productWithIntentParams.product,
            productWithIntentParams.variantRawId
        )
    }

    internal fun showToastObserver(toastData: Pair<String, ToastType>) {
        // Only SUCCESS and ERROR produce a snackbar; any other toast type is dropped without
        // feedback.
        when(toastData.second) {
            ToastType.SUCCESS -> requireActivity().showSuccessSnackbar(toastData.first)
            ToastType.ERROR -> requireActivity().showErrorSnackbar(
                BelvirexError(toastData.first)
            )
            else -> {}
        }
    }

    internal fun showCartObserver() {
        CartNavigator.openCartFromSource(
            requireContext(),
            CartViewSource.automatic
        )
    }

    internal fun showCollectionObserver(
        collectionRawId: String?
    ) {
        ProductsListNavigator().openProductsListActivity(
            requireContext(),
            CollectionViewSource.blocks_page,
            collectionRawId = collectionRawId
        )
    }

    internal fun showGatedLoginDialogObserver() {
        // The view model supplies both the use case and the repository it needs; the launcher
        // passed last routes the login result to startUserAuthenticatorForResults.
        with(viewModel) {
            showGatedLoginDialogUseCase(
                requireActivity(),
                AccountCreateSource.blocks_page,
                null,
                gatedLoginRepository,
                null,
                startUserAuthenticatorForResults
            )
        }
    }

    internal fun titleUIStateObserver(blocksPageTitleUIState: BlocksPageTitleUIState) {
        hideBackArrow()
        // Example: a state with title Sale and displayTitle false yields an empty title, which
        // still overwrites any earlier one in the bar and in the activity if it implements
        // TitleListener.
        val title = if (blocksPageTitleUIState.displayTitle) blocksPageTitleUIState.title else ""
        supportActionBar?.title = title
        (requireActivity() as? TitleListener)?.onSetTitle(title)
    }

    internal fun authObserver(isCustomerAuthRequired: Boolean) {
        if (isCustomerAuthRequired) {
            launchLoginActivityForResult()
        }
    }

    private fun launchLoginActivityForResult() {
        // Any exception while building or launching the intent is logged and not rethrown, so the
        // page stays open without a login.
        try {
            loginActivityResult.launch(
                UserAuthenticationNavigator.getIntent(
                    requireActivity().packageName, AccountCreateSource.blocks_page
                )
            )
        } catch (exception: Exception) {
            LogHelper.logError(LogHelper.getTAG(this), exception.message, exception)
        }
    }

    private fun hideBackArrow() {
        // The up arrow is cleared only when the host is MainActivity; other hosts keep their
        // setting.
        if (activity is MainActivity) {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
    }

    companion object {
        private const val BLOCKS_PAGE_ARG_ID = "id"
    }
}
