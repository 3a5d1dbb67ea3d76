/*
 * Hosts the product page. It reads the product reference from the intent, hands it to the view
 * model, and renders the view model's list of page blocks in a RecyclerView through
 * ProductDetailsAdapter. registerObservers pairs each view model stream with an observer object
 * given this activity, and the internal methods below update the list, floating cart, loading
 * dialog and result. navigationEventObserver turns navigation events into activity starts, dialogs
 * and toasts. Login, gated-login and checkout results come back through activity-result launchers
 * registered when the activity is constructed.
 */
package co.belvirex.app.productdetails.modules.details

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.net.Uri
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import co.belvirex.app.R
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.productdetails.databinding.ActivityProductDetailsBinding
import co.belvirex.app.productdetails.modules.description.ProductDescriptionActivity
import co.belvirex.app.productdetails.modules.reviews.ReviewsActivity
import co.belvirex.app.productdetails.modules.writereview.WriteReviewActivity
import co.belvirex.app.productdetails.utils.adapters.ProductDetailsAdapter
import co.belvirex.app.productdetails.modules.installmentpayment.InstallmentPaymentDialogFragment
import co.belvirex.app.productdetails.utils.pokos.InstallmentPaymentViewData
import co.belvirex.app.productdetails.utils.pokos.viewitems.InstallmentProviderViewItem
import co.belvirex.app.productdetails.utils.pokos.PDPBlockState
import co.belvirex.app.productdetails.utils.sealeds.NavigationEvent
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.utils.extensions.shopify.toProductAnalyticsModel
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.CheckoutNavigator
import co.belvirex.app.utils.navigation.GenericNavigator
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.app.utils.navigation.SearchNavigator
import co.belvirex.app.utils.navigation.WebViewNavigator
import co.belvirex.app.utils.navigation.WishlistNavigator
import co.belvirex.app.utils.pokos.SubscriptionOption
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.app.utils.sealeds.CheckoutNavigation
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.customblock.ScrollEvent
import co.belvirex.commondomain.interfaces.WebChromeClientListener
import co.belvirex.commondomain.pokos.RemoveFromWishlistParameter
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.commonui.helpers.ViewHolderImpressionMonitor
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.WishlistUpdateSource
import com.shopify.buy3.Storefront
import kotlinx.coroutines.launch

/**
 * The product page: the store's product page blocks ([ProductDetailsAdapter]) for the product of the intent (a
 * product, or a product or variant id from a push or a route), with the cart, checkout, wishlist, review and
 * description screens its blocks open. Opened for a result, it hands back whether the product is a favourite.
 */
class ProductDetailsActivity : BaseToolbarActivity(), WebChromeClientListener {

    /**
     * Built lazily by ProductDetailsViewModelProducer on first use, which in onCreate is
     * setupRecyclerView passing it as the adapter's listener.
     */
    private val viewModel by lazy(ProductDetailsViewModelProducer(this))
    private val cartIconDrawableHelper by lazy(CartIconDrawableHelperProducer)

    /**
     * Set at the start of onCreate; observer callbacks and click listeners read it, so nothing may
     * touch it before inflation.
     */
    private lateinit var binding: ActivityProductDetailsBinding
    /**
     * Created in setupRecyclerView, which onCreate runs before registerObservers, so
     * pdpBlocksStateObserver never finds it uninitialised.
     */
    private lateinit var adapter: ProductDetailsAdapter
    /**
     * Null until the favourite state is first reported, and passed as null in the result until
     * then.
     */
    private var isProductFavorite: Boolean? = null

    /**
     * Like the other launchers, this one is registered in a property initializer, so registration
     * happens before the activity starts, as the Activity Result API requires. An OK result from
     * the sign-in screen started by showLoginDialog is reported to the view model; any other
     * result is ignored.
     */
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.onUserLoggedIn()
        }
    }

    /**
     * Reads gatedLoginPaymentType when the result arrives, so that field must be set before this
     * launcher is handed to the gated-login dialog.
     */
    private val gatedLoginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.onGatedLoginComplete(gatedLoginPaymentType)
        }
    }
    /**
     * Carries the payment type from a GatedLogin event to the gated login result; it stays null if
     * no such event has arrived.
     */
    private var gatedLoginPaymentType: co.belvirex.commondomain.enums.payment.PaymentType? = null

    /**
     * Web checkout is launched through this contract, and its result is ignored.
     */
    private val checkoutLauncher = registerForActivityResult(CheckoutNavigator.CheckoutCompletedContract()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)
        setupRecyclerView()
        registerObservers()
        // Back presses go to the view model instead of finishing directly; this class calls finish
        // when a NavigationEvent.Back reaches navigationEventObserver.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = viewModel.onBackPressed(this@ProductDetailsActivity)
        })
        binding.cartIconView.setOnClickListener { openCart() }
        binding.floatingCartButton.setOnClickListener { openCart() }
        // Passes the screen height in density-independent pixels: heightPixels divided by density,
        // so 2400 px at density 3.0 gives 800.
        viewModel.setCustomBlockDeviceHeight(resources.displayMetrics.heightPixels / resources.displayMetrics.density)
        // Runs last, after the observers are attached, so that what the view model posts while
        // loading the product is observed.
        processIntent()
    }

    /**
     * Each extra is read by key and cast with as?, so an absent or wrongly typed extra reaches
     * initProductVariant as null instead of throwing.
     */
    private fun processIntent() {
        with(intent) {
            viewModel.initProductVariant(
                product = getSerializableExtra("product") as? Storefront.Product,
                productId = getStringExtra("product_id"),
                productHandle = getStringExtra("product_handle"),
                variantId = getStringExtra("variant_id"),
                collectionRawId = getStringExtra("collection_id"),
                source = getSerializableExtra("source") as? ProductViewSource,
                collection = getSerializableExtra("collection") as? BelvirexCollection,
            )
        }
    }

    private fun setupRecyclerView() {
        // The view model receives the adapter's listener calls and supplies its custom block
        // WebView cache. This activity is passed as the web chrome client listener, whose
        // overrides sit at the end of this class.
        adapter = ProductDetailsAdapter(
            lifecycleOwner = this,
            listener = viewModel,
            customBlockWebViewCache = viewModel.customBlockWebViewCache,
            viewHolderImpressionMonitor = ViewHolderImpressionMonitor(),
            webChromeClientListener = this,
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    /**
     * Each setupObserver call pairs a view model stream with an observer object built on this
     * activity; the floating-cart add event uses the single-event variant instead.
     */
    private fun registerObservers() {
        with(viewModel) {
            setupObserver(showErrorAndDismissLiveEvent to ProductDetailsErrorAndDismissObserver(this@ProductDetailsActivity))
            setupObserver(loadingLiveData to ProductDetailsProgressIndicatorVisibility(binding.progressIndicator)::isVisible)
            setupObserver(pdpBlocksStateLiveData to ProductDetailsBlocksStateObserver(this@ProductDetailsActivity))
            setupObserver(navigationLiveEvent to ProductDetailsNavigationObserver(this@ProductDetailsActivity))
            setupSingleEventObserver(showFloatingCartAddProductLiveEvent to ProductDetailsFloatingCartAddProductObserver(this@ProductDetailsActivity))
            setupObserver(cartItemCount to ProductDetailsCartItemCountObserver(this@ProductDetailsActivity))
            setupObserver(productsCountLiveData to ProductDetailsProductsCountObserver(this@ProductDetailsActivity))
            setupObserver(isProductAddedToFavorite to ProductDetailsFavoriteObserver(this@ProductDetailsActivity))
            setupObserver(checkoutLoadingLiveData to ProductDetailsCheckoutLoadingObserver(this@ProductDetailsActivity))
            setupObserver(scrollLiveEvent to ProductDetailsScrollEventObserver(this@ProductDetailsActivity))
        }
        // The web checkout flow is collected in lifecycleScope, so collection stops when the
        // activity is destroyed.
        lifecycleScope.launch(block = ProductDetailsWebCheckoutFlowCollection(viewModel, this))
    }

    /**
     * Replaces the whole block list first, then chooses how to notify the adapter based on the
     * payload.
     */
    internal fun pdpBlocksStateObserver(blockState: PDPBlockState) {
        adapter.items = blockState.blocks
        if (blockState.payload is PDPPayload.Init) {
            adapter.notifyDataSetChanged()
        } else {
            // For any other payload, only the listed positions are refreshed, and the payload is
            // passed so view holders can apply a partial update. For example, positions [2, 5]
            // produce two notifyItemChanged calls, and other rows are left alone.
            blockState.itemPositionsUpdated.forEach { adapter.notifyItemChanged(it, blockState.payload) }
        }
        (blockState.payload as? PDPPayload.VariantSelectionNeeded)?.let {
            // When a variant must be chosen, the list scrolls to the first updated position; with
            // no updated positions there is no scroll.
            blockState.itemPositionsUpdated.firstOrNull()?.let { position -> binding.recyclerView.smoothScrollToPosition(position) }
        }
    }

    internal fun scrollEventObserver(scrollEvent: ScrollEvent) {
        val position = scrollEvent.position
        // A null layout manager makes this a no-op. Otherwise, a new ProductDetailsSmoothScroller
        // is created for each event and aimed at the event's position.
        binding.recyclerView.layoutManager?.startSmoothScroll(
            ProductDetailsSmoothScroller(this).apply { targetPosition = position }
        )
    }

    internal fun floatingCartAddProductObserver() {
        // Only shows the button; nothing in this class hides it again.
        binding.floatingCartButton.visibility = View.VISIBLE
    }

    internal fun drawFloatingCart(count: Int) {
        // The count is shown as text and also given to the icon helper together with the button's
        // text size. The helper hands back a drawable through the callback, which places it on the
        // left of the button.
        binding.floatingCartButton.text = count.toString()
        cartIconDrawableHelper.build(this, count, binding.floatingCartButton.textSize) { drawable ->
            binding.floatingCartButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
    }

    internal fun productsCountObserver(productCount: Int) {
        binding.cartIconView.updateProductsCount(productCount)
    }

    internal fun productAddedToFavorite(selected: Boolean) {
        // Each change rewrites the activity result, so the caller sees the latest favourite state
        // whenever the page closes.
        isProductFavorite = selected
        setProductResult()
    }

    internal fun checkoutLoadingStateObserver(loadingState: CheckoutLoadingState) {
        // Any state other than Loading dismisses the dialog.
        if (loadingState is CheckoutLoadingState.Loading) showLoadingDialog() else dismissLoadingDialog()
    }

    internal fun openWebCheckout(webCheckout: CheckoutNavigation.WebCheckout) {
        checkoutLauncher.launch(webCheckout)
    }

    internal fun navigationEventObserver(navEvent: NavigationEvent) {
        // Dispatches each navigation event, and a few branches carry defaults. A Cart event
        // without a source opens the cart as automatic, and WebView and full-image events without
        // a URL do nothing. A YouTube event appends its video id to YOUTUBE_URL, so id abc123
        // opens ...watch?v=abc123. The installment dialog uses the first
        // InstallmentProviderViewItem in the current blocks: it shows nothing when there is none
        // and uses logo resource 0 when the logo is null.
        when (navEvent) {
            is NavigationEvent.Back -> finish()
            is NavigationEvent.RouteDestination -> GenericNavigator.navigateToDestination(this, navEvent.destination)
            is NavigationEvent.Cart -> CartNavigator.openCartFromSource(this, navEvent.cartViewSource ?: com.belvirex.tracker.events.CartViewSource.automatic)
            is NavigationEvent.WebView -> navEvent.url?.let { WebViewNavigator.openWebViewActivity(this, it, navEvent.title) }
            is NavigationEvent.ProductsList -> ProductsListNavigator().openProductsListActivity(this, navEvent.source, navEvent.collectionGlobalId)
            is NavigationEvent.ProductDetails -> openProductDetails(navEvent)
            is NavigationEvent.GatedLogin -> {
                // Stored before the dialog is shown so that gatedLoginLauncher's result can pass
                // this payment type to onGatedLoginComplete.
                gatedLoginPaymentType = navEvent.gatedLoginData.cartPaymentType
                viewModel.showGatedLoginDialogUseCase(
                    this, AccountCreateSource.account_page, navEvent.product, viewModel.gatedLoginRepository, null, gatedLoginLauncher,
                )
            }
            is NavigationEvent.YoutubePlayer -> WebViewNavigator.openWebViewActivity(this, YOUTUBE_URL + navEvent.videoId)
            is NavigationEvent.VideoPlayer -> WebViewNavigator.openWebViewActivity(this, navEvent.source)
            is NavigationEvent.ShowToast -> Toast.makeText(this, navEvent.message, Toast.LENGTH_SHORT).show()
            is NavigationEvent.ShopSimilar -> SearchNavigator.openPhotoSearchResults(this, navEvent.photoSearchData, ProductViewSource.search_image_shop_similar)
            is NavigationEvent.ProductDescription -> startActivity(
                Intent(this, ProductDescriptionActivity::class.java)
                    .putExtra("title", navEvent.title)
                    .putExtra("productDescription", navEvent.description)
            )
            is NavigationEvent.FavoriteAddDialog -> WishlistNavigator.openAddToWishlistDialog(supportFragmentManager, navEvent.addToWishlistParameter) {
                // On confirming the add, the result is updated and the view model is told the new
                // favourite state; the remove dialog's action below does the same with false.
                productAddedToFavorite(true)
                viewModel.onStateChanged(co.belvirex.app.productdetails.utils.sealeds.PDPAction.ToggleFavorite(newState = true))
            }
            is NavigationEvent.FavoriteRemoveDialog -> WishlistNavigator.openRemoveFromWishlistDialog(
                fm = supportFragmentManager,
                removeFromWishlistParameter = RemoveFromWishlistParameter(navEvent.product, WishlistUpdateSource.product),
                onActionListener = {
                    productAddedToFavorite(false)
                    viewModel.onStateChanged(co.belvirex.app.productdetails.utils.sealeds.PDPAction.ToggleFavorite(newState = false))
                },
            )
            is NavigationEvent.FullImage -> navEvent.imageUrl?.let { WebViewNavigator.openWebViewActivity(this, it) }
            is NavigationEvent.FullImageShared -> navEvent.imageUrl?.let { WebViewNavigator.openWebViewActivity(this, it) }
            is NavigationEvent.SubscriptionDialog -> showSubscriptionDialog(navEvent.options, navEvent.source)
            is NavigationEvent.ErrorDialog -> DialogHelper.showErrorDialog(this, navEvent.message)
            is NavigationEvent.FavoriteLoginDialog -> showLoginDialog(navEvent.imageWithMessageDialogData.title, navEvent.product)
            is NavigationEvent.Reviews -> startActivity(
                Intent(this, ReviewsActivity::class.java).putExtra("product_with_reviews", navEvent.productWithReviews)
            )
            is NavigationEvent.WriteReview -> startActivity(
                Intent(this, WriteReviewActivity::class.java)
                    .putExtra("product", navEvent.product)
                    .putExtra("product_review", navEvent.rating)
            )
            is NavigationEvent.SubscribeToBackInStockLoginRequiredDialog ->
                showLoginDialog(navEvent.imageWithMessageDialogData.title, navEvent.product)
            is NavigationEvent.SubscribeToBackInStockConfirmationDialog ->
                DialogHelper.showAlertDialog(this, null, getString(navEvent.messageResId))
            is NavigationEvent.InstallmentPaymentDialog -> adapter.items.filterIsInstance<InstallmentProviderViewItem>().firstOrNull()?.let { item ->
                InstallmentPaymentDialogFragment.newInstance(InstallmentPaymentViewData(item.text.orEmpty(), item.vendorLogoRes ?: 0))
                    .show(supportFragmentManager, InstallmentPaymentDialogFragment.TAG)
            }
            is NavigationEvent.UGC -> startActivity(
                AddressableActivities.UGC_ACTIVITY.getIntentFor(packageName).putExtra("product_id", navEvent.productRawId)
            )
            is NavigationEvent.Share -> startActivity(
                Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, navEvent.shareMessage), null)
            )
        }
    }

    private fun openProductDetails(event: NavigationEvent.ProductDetails) {
        // Builds the intent for another product page; the product handle is added only when the
        // event has one.
        val intent = ProductDetailsNavigator.getProductDetailsActivityIntent(
            packageName, event.source, productId = event.productId, variantId = event.variantId, product = event.product,
        )
        event.productHandle?.let { intent.putExtra("product_handle", it) }
        startActivity(intent)
        // When the event asks for it, this page finishes after starting the new one, so the new
        // page replaces it instead of stacking on top.
        if (event.shouldFinishActivity) finish()
    }

    private fun showLoginDialog(message: String, product: Storefront.Product) {
        // The sign-in button launches the authentication screen through loginLauncher, whose OK
        // result calls onUserLoggedIn.
        DialogHelper.showAlertDialog(
            this,
            getString(R.string.common_sign_in),
            message,
            firstButtonText = R.string.common_sign_in,
            secondButtonText = R.string.common_cancel,
            firstClickListener = {
                loginLauncher.launch(
                    co.belvirex.app.utils.navigation.UserAuthenticationNavigator.getIntent(packageName, AccountCreateSource.account_page)
                )
            },
        )
    }

    private fun showSubscriptionDialog(options: List<SubscriptionOption>, source: co.belvirex.commondomain.enums.cart.AddToCartSource) {
        // Lists the options labelled as frequency followed by final price, with -1 passed as the
        // preselected position. The chosen option goes back to the view model along with the
        // add-to-cart source.
        DialogHelper.showListPickerDialog(
            this,
            R.string.product_details_purchase_options,
            options,
            -1,
            { "${it.getFrequency(co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository)} ${it.finalPrice}" },
        ) { option -> viewModel.subscriptionPurchaseOptionSelected(option, source) }
    }

    private fun openCart() {
        // Both the toolbar cart icon and the floating cart button open the cart with the automatic
        // source.
        CartNavigator.openCartFromSource(this, com.belvirex.tracker.events.CartViewSource.automatic)
    }

    /** What the product list reads when the page closes: the product's position and whether it is a favourite. */
    private fun setProductResult() {
        // adapter_position is copied unchanged from the intent that opened this page; if that
        // extra is absent, it is passed on as null.
        val data = Intent()
            .putExtra("adapter_position", intent.getSerializableExtra("adapter_position"))
            .putExtra("is_product_favorite", isProductFavorite)
        // RESULT_OK is set on every favourite change; until the first change, this class sets no
        // result.
        setResult(Activity.RESULT_OK, data)
    }

    override fun onResume() {
        super.onResume()
        // Re-synchronises the countdown on every return to the foreground, not only the first
        // start.
        viewModel.syncCountdownTimer()
    }

    override fun onDestroy() {
        viewModel.onDestroy()
        super.onDestroy()
    }

    // Web blocks get no device permissions or files on the product page
    override fun onPermissionRequest(request: PermissionRequest?) {
        // A null request is ignored; any other request is denied in full.
        request?.deny()
    }

    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        // allow false refuses location, and retain false keeps no decision, so the origin is asked
        // afresh next time.
        callback?.invoke(origin, false, false)
    }

    /**
     * Returning false tells the WebView that this client does not handle the chooser, so
     * filePathCallback is never invoked here.
     */
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean = false

    companion object {
        /**
         * The video id from a YoutubePlayer event is appended directly to this prefix.
         */
        private const val YOUTUBE_URL = "https://www.youtube.com/watch?v="
    }
}
