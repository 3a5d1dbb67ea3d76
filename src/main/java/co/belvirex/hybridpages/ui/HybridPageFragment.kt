/*
 * Shows one hybrid page, picked by the "id" argument. On view creation it registers observers,
 * then asks the view model to load the page. The resulting page info either starts a login flow or
 * binds a web-backed custom block into the layout. As the block's action listener, the fragment
 * forwards product, collection, cart, discount and toast requests to the view model, whose live
 * events it observes to navigate or show snackbars. Screen opening, customer identity, scrolling
 * and cart note or attribute updates go straight to the app-wide listener. Injection in onAttach
 * must run before the lazily created viewModel is first read.
 */
package co.belvirex.hybridpages.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.MainActivity
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.listeners.TitleListener
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.app.utils.navigation.UserAuthenticationNavigator
import co.belvirex.commonandroid.extensions.view.setMultiplier
import co.belvirex.commonandroid.helpers.DimensionHelper
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.interfaces.CustomBlockActionListener
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.commondomain.pokos.customblock.CustomBlockCustomerIdentity
import co.belvirex.commondomain.pokos.customblock.CustomBlockListeners
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commonui.extensions.activity.showErrorSnackbar
import co.belvirex.commonui.extensions.activity.showSuccessSnackbar
import co.belvirex.commonui.helpers.WebChromeClientHelper
import co.belvirex.commonui.pokos.HybridPageBlock
import co.belvirex.commonui.pokos.BelvirexError
import co.belvirex.hybridpages.databinding.FragmentHybridPageBinding
import co.belvirex.hybridpages.di.internalGraph
import co.belvirex.multiplatform.models.appconfig.Destination
import co.belvirex.multiplatform.models.pages.PageInfo
import co.belvirex.utilities.annotations.DoNotRename
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import javax.inject.Inject

@DoNotRename
class HybridPageFragment: BaseFragmentBinding<FragmentHybridPageBinding>(),
    CustomBlockActionListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var webChromeClientListener: WebChromeClientHelper

    /**
     * App-wide listener, read from the application singleton when the fragment is constructed.
     */
    private val customBlockActionListener =
        BelvirexBaseApplication.instance.appComponent.customBlockActionListener
    private val viewModel: HybridPageViewModel by viewModels { viewModelFactory }

    /**
     * Registered as a property initializer because launchers must be registered before the
     * fragment is started. Only RESULT_OK completes the gated login; any other result is ignored.
     * It is handed to the gated-login use case.
     */
    private val startUserAuthenticatorForResults = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == AppCompatActivity.RESULT_OK) {
            viewModel.onGatedLoginCompleted()
        }
    }

    /**
     * Result of the login started when a page needs customer auth. RESULT_OK reloads the page,
     * which emits page info again, and any unlisted code leaves the screen.
     */
    private val loginActivityResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        when(result.resultCode) {
            AppCompatActivity.RESULT_OK -> viewModel.loadPage(pageId)
            // result code reported when a gated login has been completed
            1073 -> viewModel.onGatedLoginCompleted()
            else -> navigateBack()
        }
    }

    /**
     * A missing argument yields an empty string, which is still passed to loadPage and used as the
     * block's pageId.
     */
    private val pageId: String
        get() = arguments?.getString("id").orEmpty()

    /**
     * The cast throws if the host activity is not an AppCompatActivity.
     */
    private val supportActionBar: ActionBar?
        get() = (requireActivity() as AppCompatActivity).supportActionBar

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills viewModelFactory, which the viewModels delegate reads on first access.
        internalGraph().inject(this)
        // The helper gets this fragment as its third argument, and the same instance goes into
        // every bound block's listeners.
        webChromeClientListener = WebChromeClientHelper(
            BuildConfigUtil().packageId,
            requireActivity(),
            this
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false so the fragment manager is the one that adds the root to the
        // container.
        _binding = FragmentHybridPageBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Also called again each time hybrid page info arrives.
        hideBackArrow()
        setupObservers()
        // Observers are registered first, and only then is the load requested.
        viewModel.loadPage(pageId)
    }

    private fun setupObservers() {
        with(viewModel) {
            // Cart and gated-login events use the single-event variant, while the others use the
            // plain observer.
            setupObserver(hybridPageInfoLiveData to ::hybridPageInfoObserver)
            setupObserver(showProductLiveEvent to ::showProductObserver)
            setupSingleEventObserver(showCartLiveEvent to ::showCartObserver)
            setupObserver(showToastLiveEvent to ::showToastObserver)
            setupObserver(showCollectionLiveEvent to ::showCollectionObserver)
            setupSingleEventObserver(showGatedLoginDialogLiveEvent to ::showGatedLoginDialogObserver)
        }
    }

    internal fun hybridPageInfoObserver(pageInfo: PageInfo?) {
        // Null or non-hybrid page info is ignored.
        if (pageInfo !is PageInfo.Hybrid) return

        hideBackArrow()
        supportActionBar?.title = pageInfo.titleBarCenter
        (requireActivity() as? TitleListener)?.onSetTitle(pageInfo.titleBarCenter)

        // No URL is bound on this path. After a RESULT_OK login, loadPage runs again and this
        // observer decides once more.
        if (pageInfo.isCustomerAuthRequired) {
            launchLoginActivityForResult()
        } else showHybridPageUrl(pageInfo.contentUrl)
    }

    private fun showHybridPageUrl(url: String) {
        val listeners = CustomBlockListeners(this, webChromeClientListener)

        // The block reports its actions back to this fragment through CustomBlockListeners.
        viewModel.bindHybridPageBlock(HybridPageBlock(pageId = pageId, sourceUrl = url), binding.customPagesBlockTop, listeners)

        // Every layout change converts the block's current pixel height to dp via DimensionHelper
        // and pushes it to the view model.
        binding.customPagesBlockTop.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val heightDp = DimensionHelper.convertPixelToDp(binding.customPagesBlockTop.height.toFloat(), requireContext())

            viewModel.setCustomBlockDeviceHeight(heightDp)
        }
    }

    internal fun showProductObserver(productWithIntentParams: ProductWithIntentParams) {
        ProductDetailsNavigator.openProductDetails(
            context = requireContext(),
            viewSource = productWithIntentParams.source,
            product = productWithIntentParams.product,
            variantId = productWithIntentParams.variantRawId
        )
    }

    internal fun showGatedLoginDialogObserver() {
        // Passes the host activity, the hybrid_page source, the view model's repository and the
        // auth launcher. The two remaining arguments are null.
        viewModel.showGatedLoginDialogUseCase.invoke(requireActivity(), AccountCreateSource.hybrid_page, null, viewModel.gatedLoginRepository, null, startUserAuthenticatorForResults)
    }

    internal fun showToastObserver(toastData: Pair<String, ToastType>) {
        // Toast types other than SUCCESS and ERROR produce nothing.
        when(toastData.second) {
            ToastType.SUCCESS -> requireActivity().showSuccessSnackbar(toastData.first)
            ToastType.ERROR -> requireActivity().showErrorSnackbar(BelvirexError(toastData.first))
            else -> {}
        }
    }

    internal fun showCartObserver() {
        CartNavigator.openCartFromSource(requireContext(), CartViewSource.automatic)
    }

    internal fun showCollectionObserver(collectionRawId: String) {
        ProductsListNavigator().openProductsListActivity(requireContext(), CollectionViewSource.hybrid_page, collectionRawId = collectionRawId)
    }

    private fun hideBackArrow() {
        // The up arrow is turned off only when the host is MainActivity.
        if (activity is MainActivity)
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    /**
     * blockId is not used, so the multiplier always applies to the single top block.
     */
    override fun onMultiplier(blockId: String, multiplier: Float) {
        binding.customPagesBlockTop.apply {
            setMultiplier(multiplier)
        }
    }

    override fun onProductOpen(
        blockId: String,
        productRawId: String,
        variantRawId: String?,
        newActivity: Boolean
    ) {
        // newActivity is not used. The view model answers through showProductLiveEvent, which
        // opens the product details.
        viewModel.openProduct(productRawId, ProductViewSource.hybrid_page, variantRawId, blockId)
    }

    /**
     * Loading notifications from the block are ignored.
     */
    override fun onLoading(blockId: String, loading: Boolean) {

    }

    /**
     * The block's id goes along with the items so the view model can tie the change to that block.
     */
    override fun onAddCartItems(blockId: String, cartItems: List<CustomBlockCartItem>) {
        viewModel.addToCart(cartItems, blockId)
    }

    override fun onRemoveCartItems(blockId: String, cartItems: List<CustomBlockCartItem>) {
        viewModel.removeFromCartFromCustomBlock(cartItems, blockId)
    }

    /**
     * blockId is dropped. The message returns through showToastLiveEvent and is shown by
     * showToastObserver.
     */
    override fun onToast(blockId: String, message: String, messageType: ToastType) {
        viewModel.showToast(message, messageType)
    }

    override fun onOpenScreen(context: Context, destination: Destination) {
        customBlockActionListener.onOpenScreen(context, destination)
    }

    override fun onCollectionOpen(blockId: String, collectionRawId: String) {
        viewModel.openCollection(collectionRawId)
    }

    /**
     * Identity comes from the app-wide listener, not from this page's view model.
     */
    override suspend fun onCustomerIdentity(): CustomBlockCustomerIdentity? {
        return customBlockActionListener.onCustomerIdentity()
    }

    override fun onApplyDiscount(blockId: String, discountCode: String) {
        viewModel.applyDiscount(discountCode, blockId = blockId)
    }

    override fun onRemoveDiscounts(blockId: String) {
        viewModel.removeDiscounts(blockId = blockId)
    }

    override suspend fun onUpdateCartNote(blockId: String?, note: String?) {
        // The log call runs only after this suspend call returns normally, so an exception here
        // skips it.
        BelvirexBaseApplication.instance.appComponent.customBlockActionListener.onUpdateCartNote(blockId, note)
        viewModel.logUpdateCartNote()
    }

    /**
     * Scroll requests are not handled locally. They go to the app-wide listener.
     */
    override fun onScrollToTop() = customBlockActionListener.onScrollToTop()

    override fun onScrollToBottom() = customBlockActionListener.onScrollToBottom()

    override suspend fun onUpdateCartAttributes(
        blockId: String?,
        attributes: List<Pair<String, String>>?
    ) {
        // Same pattern as the cart note: delegate first, then log.
        BelvirexBaseApplication.instance.appComponent.customBlockActionListener.onUpdateCartAttributes(blockId, attributes)
        viewModel.logUpdateCartAttributes()
    }

    private fun launchLoginActivityForResult() {
        // Failures while building or launching the intent are logged and swallowed. The page then
        // stays without bound content, because showHybridPageUrl is not reached.
        try {
            val packageName = requireActivity().packageName
            val intent = UserAuthenticationNavigator.getIntent(
                packageName,
                viewSource = AccountCreateSource.hybrid_page
            )
            loginActivityResult.launch(intent)
        } catch (e: Exception) {
            LogHelper.logError(LogHelper.getTAG(this), e.message, e)
        }
    }
}
