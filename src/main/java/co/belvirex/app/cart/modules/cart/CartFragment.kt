/*
 * Shows the shopping cart as a fragment that draws CartViewModel state and sends user and custom
 * block actions back to it. onViewCreated calls viewModel.setup and then registers many LiveData
 * observers, which update the binding, open dialogs or launch activities. In the other direction,
 * clicks, adapter callbacks and custom block callbacks call ViewModel methods. Results from the
 * checkout, store locator and sign-in screens go back to the ViewModel or close the screen. A
 * Handler delays revealing the bottom actions layout and then pads the list, and onDestroyView
 * cancels those posts, clears the custom block cache and detaches the swipe helper.
 */
package co.belvirex.app.cart.modules.cart

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.view.doOnLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.cart.R as CartR
import co.belvirex.app.cart.databinding.FragmentCartBinding
import co.belvirex.app.cart.modules.dialogs.LearnMoreDialogFragment
import co.belvirex.app.cart.modules.giftwithpurchase.GiftWithPurchaseDialog
import co.belvirex.app.cart.modules.quickupdatecartitem.QuickUpdateCartItemDialogFragment
import co.belvirex.app.cart.utils.adapters.CartViewItemsAdapter
import co.belvirex.app.cart.utils.adapters.CartViewItemsAdapterListener
import co.belvirex.app.cart.utils.sealeds.CartViewItem
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.customviews.RewardsBalanceActionView
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.startActivityWithSceneTransitionAnimation
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.listeners.CartListener
import co.belvirex.app.utils.navigation.CheckoutNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.app.utils.navigation.UserAuthenticationNavigator
import co.belvirex.app.utils.navigation.WishlistNavigator
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.app.utils.sealeds.CheckoutNavigation
import co.belvirex.commonandroid.extensions.edittext.hideKeyboard
import co.belvirex.commonandroid.extensions.safeFindNavController
import co.belvirex.commonandroid.extensions.strings.getAsColor
import co.belvirex.commonandroid.extensions.view.setMultiplier
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.invisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.extensions.view.updateRippleTint
import co.belvirex.commonandroid.helpers.DimensionHelper
import co.belvirex.commonandroid.setTextResourceColor
import co.belvirex.commonandroid.setupNullableObserver
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commondomain.customblock.ScrollEvent
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.enums.payment.PaymentType
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.interfaces.CustomBlockActionListener
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.commondomain.pokos.RemoveFromWishlistParameter
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.commondomain.pokos.customblock.CustomBlockCustomerIdentity
import co.belvirex.commondomain.pokos.customblock.CustomBlockListeners
import co.belvirex.commonui.databinding.DialogInputBinding
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.commonui.extensions.activity.showErrorSnackbar
import co.belvirex.commonui.extensions.activity.showSuccessSnackbar
import co.belvirex.commonui.helpers.CustomBlockWebViewCache
import co.belvirex.commonui.helpers.SwipeHelper
import co.belvirex.commonui.helpers.ViewHolderImpressionMonitor
import co.belvirex.commonui.helpers.WebChromeClientHelper
import co.belvirex.commonui.listeners.InlineSelectorPillListener
import co.belvirex.commonui.pokos.CartCustomBlock
import co.belvirex.commonui.pokos.BelvirexError
import co.belvirex.commonui.viewitems.InlineSelectorPillViewItem
import co.belvirex.multiplatform.models.appconfig.Destination
import co.belvirex.utilities.annotations.DoNotRename
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.CustomBlockInteractionType
import com.belvirex.tracker.events.CustomBlockLocation
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.StaticPosition
import java.math.BigDecimal

/**
 * Implements four listener interfaces so that the adapter, the cart listener, the custom block web
 * views and the discount pills can all call back into this fragment. Each callback either forwards
 * to the view model, forwards to the application-wide custom block listener, or opens a dialog or
 * screen.
 */
@DoNotRename
class CartFragment : BaseFragmentBinding<FragmentCartBinding>(), CartViewItemsAdapterListener, CartListener, CustomBlockActionListener, InlineSelectorPillListener {

    /**
     * Assigned in onAttach from the view model's cache. It must be set before the lazy adapter is
     * first read, because the adapter captures it when it is built.
     */
    private lateinit var customBlockWebViewCache: CustomBlockWebViewCache

    /**
     * Resolved from the application component when the fragment is constructed.
     * onCustomerIdentity, onOpenScreen and both scroll callbacks delegate to it unchanged.
     */
    private val customBlockActionListenerDelegate: CustomBlockActionListener =
        BelvirexBaseApplication.instance.appComponent.customBlockActionListener

    /**
     * Built in onAttach with the host activity and this fragment as its listener. The same
     * instance goes to the adapter and to the custom header's listeners.
     */
    private lateinit var webChromeClientListener: WebChromeClientHelper

    /**
     * Follows the fragment's pause and resume through onPause and onResume, and is handed to the
     * adapter.
     */
    private val viewHolderImpressionMonitor = ViewHolderImpressionMonitor()

    /**
     * Scoped to this fragment's ViewModelStore, so the same instance outlives configuration
     * changes. It is first touched in onAttach to read the custom block cache.
     */
    private val viewModel: CartViewModel by lazy {
        // Created on first access, which happens in onAttach.
        ViewModelProvider(this)[CartViewModel::class.java]
    }

    /**
     * Lazy so that it is built only on first access, which is the adapter assignment in setupView.
     * By then onAttach has set customBlockWebViewCache and webChromeClientListener; reading it
     * earlier would throw for the uninitialised lateinit fields.
     */
    private val adapter: CartViewItemsAdapter by lazy {
        // The Glide request manager is tied to this fragment, and the view model is passed in as
        // well.
        CartViewItemsAdapter(
            Glide.with(this),
            this,
            customBlockWebViewCache,
            webChromeClientListener,
            viewHolderImpressionMonitor,
            viewModel
        )
    }
    /**
     * Holds the last value from shouldShowMyRewardsButton. That observer can fire before the menu
     * exists, so onPrepareMenu re-applies this flag through setupRewardsMenuItem.
     */
    private var isRewardsMenuItemVisible = false
    /**
     * Set true the first time animateActionsLayout runs, which stops the slide-in from being
     * scheduled twice for the same fragment instance. Nothing in this class sets it back to false.
     */
    private var isOptionsShown = false

    /**
     * Animation and Swipe helpers
     */
    private var swipeHelper: SwipeHelper? = null

    /**
     * The three values are stored under string keys that onAttach reads back with the same
     * literals. Renaming a key on only one side silently leaves the matching field null.
     */
    companion object {
        /**
         * Lets Java callers use CartFragment.newInstance without going through Companion.
         */
        @JvmStatic
        fun newInstance(
            cartViewSource: CartViewSource?,
            cartViewSourceId: String?,
            cartViewSourceTitle: String?,
        ): CartFragment {
            // The arguments bundle is set on the new instance before it is returned, so it is
            // available by onAttach.
            return CartFragment().apply {
                // Null values are stored as they are. onAttach's let blocks skip them, so the
                // matching fields keep their null defaults.
                val args = Bundle().apply {
                    // The enum is stored as a Serializable. onAttach casts it back to
                    // CartViewSource.
                    putSerializable("Cart View Source", cartViewSource)
                    putString("Cart View Source Id", cartViewSourceId)
                    // The title is a plain string, read back with getString in onAttach.
                    putString("Cart View Source Title", cartViewSourceTitle)
                }
                // Assigned inside apply, so the fragment returned already carries its arguments.
                arguments = args
            }
        }
    }
    /**
     * Serves both as the post delay and as the slide duration. The reveal starts 500 ms after
     * scheduling and slides for 500 ms. The padding update is posted 500 ms after the reveal
     * starts, about 1000 ms after scheduling, which is roughly when the slide ends.
     */
    private val animationDelay = 500L
    /**
     * The no-argument constructor binds to the Looper of the thread that constructs the fragment.
     * Both runnables are posted here.
     */
    private val handler = Handler()
    /**
     * The pending reveal runnable is kept so onDestroyView can remove it. Otherwise it could run
     * after the view is gone and touch the binding.
     */
    private var runnableAnimateCheckoutLayout: Runnable? = null
    /**
     * Kept for the same reason as the reveal runnable; this one holds the pending padding update.
     */
    private var runnableUpdateRecyclerViewPadding: Runnable? = null

    /**
     * Tag used when the My Rewards dialog is shown in childFragmentManager.
     */
    private val dialogFragmentTag = "dialog_fragment_choose_reward"

    /**
     * Options menu items
     */
    private var chooseRewardsMenuItem: MenuItem? = null

    /**
     * Discount dialog
     */
    private var inputDialogBinding: DialogInputBinding? = null

    // Start zone -> Views and general view states

    private var checkoutQueueDialog: AlertDialog? = null

    /**
     * Created lazily by setupRewardsView the first time the rewards button should show. It is then
     * reused as the menu item's action view and receives balance and highlight updates.
     */
    private var rewardsBalanceActionView: RewardsBalanceActionView? = null

    // End zone -> Views and general view states

    // Start zone -> Activity result launchers

    private val startCheckoutForResultCompleted =
        registerForActivityResult(CheckoutNavigator.CheckoutCompletedContract()) { onCheckoutComplete ->
            if (onCheckoutComplete) safeFindNavController()?.popBackStack() ?: activity?.finish()
        }

    /**
     * On RESULT_OK from the store locator, checkout is attempted again through performCheckout.
     * Every other result code is ignored.
     */
    private val startStoreLocatorForResultCompleted =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Retries the checkout once the store locator returns OK.
                viewModel.performCheckout()
            }
        }

    // Result expected from Login/Register/Guest
    private val startUserAuthenticatorForResults =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The paymentType extra was put on the outgoing intent in startAccountObserver. If
                // the returned data has no such extra, or it is not a PaymentType, the safe cast
                // gives null.
                val selectedPaymentType: PaymentType? =
                    result.data?.getSerializableExtra("paymentType") as? PaymentType

                // userSignedIn runs only when a payment type came back; otherwise the sign-in
                // result is dropped.
                selectedPaymentType?.let { viewModel.userSignedIn(it) }
            }
        }

    // End zone -> Activity result launchers

    /**
     * On attach
     * - Creates the web chrome client helper and takes the custom block cache
     * - Reads the cart view source arguments
     * @param context -> Context
     */
    override fun onAttach(context: Context) {
        // super runs first so the fragment is attached before requireActivity is used below.
        super.onAttach(context)
        // requireActivity is valid here because the fragment is attached. This fragment is passed
        // as the helper's listener.
        webChromeClientListener = WebChromeClientHelper(BuildConfigUtil().packageId, requireActivity(), this)
        // This reads the view model, so the cache outlives view recreation. It is the same
        // instance that bindCartCustomBlock later uses.
        customBlockWebViewCache = viewModel.cartCustomBlocksWebviewCache
        // The hard cast throws ClassCastException if a different Serializable is stored under this
        // key.
        arguments?.getSerializable("Cart View Source")?.let {
            cartViewSource = it as CartViewSource
        }
        // A missing id leaves cartViewSourceId as null.
        arguments?.getString("Cart View Source Id")?.let {
            cartViewSourceId = it
        }
        // A missing title leaves cartViewSourceTitle as null.
        arguments?.getString("Cart View Source Title")?.let {
            cartViewSourceTitle = it
        }
    }

    /**
     * On create view
     * @param inflater -> Layout inflater
     * @param container -> ViewGroup
     * @param savedInstanceState -> Bundle
     * @return View -> Inflated view
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; the fragment manager adds the returned
        // root.
        _binding = FragmentCartBinding.inflate(inflater, container, false)
        // The root of the binding just stored in _binding.
        return binding.root
    }

    /**
     * On view created
     * @param view -> View
     * @param savedInstanceState -> Bundle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first, then view model setup, before any observer is registered on the view
        // lifecycle.
        super.onViewCreated(view, savedInstanceState)
        // Prepares the view model before observers and listeners are attached to it.
        viewModel.setup()
        // Registers the observers that push view model state into the views.
        registerObservers()
        // Assigns the adapter to the recycler view, which is the first time the lazy adapter is
        // built.
        setupView()
        // Hides the actions layout before animateActionsLayout schedules its reveal, so the layout
        // does not show in its final position first.
        setupAnimation()
        // Attaches the checkout, Shop Pay and add-from-favourites click handlers.
        registerClickListeners()
        // Schedules the delayed slide-in of the actions layout.
        animateActionsLayout()
        // Reports the open with the source fields that onAttach filled in.
        onCartOpened()

        // All related to menu options
        provideMenu()
    }

    /**
     * On destroy view
     * - Removes all callbacks
     */
    override fun onDestroyView() {
        // Pending runnables are removed first so neither one touches the binding after the view is
        // destroyed.
        runnableAnimateCheckoutLayout?.let { handler.removeCallbacks(it) }
        // Removes any pending padding update, for the same reason as the reveal runnable.
        runnableUpdateRecyclerViewPadding?.let { handler.removeCallbacks(it) }
        // Clears the cached custom block web views together with the view they were bound into.
        viewModel.clearCustomBlocksCache()
        // Tells the view model the cart screen has closed.
        viewModel.cartClosed()
        // Cleared so that progressObserver, discountCodesObserver and dismissDialogKeyboard stop
        // reaching into the old dialog's views.
        inputDialogBinding = null
        // Detaching unhooks the swipe helper from the recycler view that is about to be destroyed.
        swipeHelper?.detach()
        swipeHelper = null
        // super is called last, after the fragment's own cleanup.
        super.onDestroyView()
    }

    /**
     * On pause
     * - dismissDialogKeyboard -> Hide keypad without changing focus
     */
    override fun onPause() {
        // Impressions stop counting before the fragment pauses.
        viewHolderImpressionMonitor.onPause()
        super.onPause()
        // Hides the keyboard of an open discount or gift card dialog when the screen leaves the
        // foreground.
        dismissDialogKeyboard()
    }

    /**
     * On resume
     * - updateFavorites -> favorites item count footer update
     * - updateCheckout
     */
    override fun onResume() {
        // Impressions start counting again before super resumes the fragment.
        viewHolderImpressionMonitor.onResume()
        super.onResume()
        // Runs on every return to the foreground, for example after coming back from the
        // add-from-favourites screen, so the footer count is current.
        viewModel.updateFavorites()
        // Asks the view model to update the checkout each time the screen resumes.
        viewModel.updateCheckout()
    }

    // Start zone -> Custom animations

    /**
     * Setup animations at start (visibility)
     */
    private fun setupAnimation() {
        // invisible rather than gone keeps the layout measured. Its height is then available for
        // the slide offset and the list padding; a gone view would report a height of 0.
        binding.actionsLayout.invisible()
    }

    /**
     * Animate action layout
     */
    private fun animateActionsLayout() {
        // Only the first call schedules the animation; later calls do nothing.
        if (!isOptionsShown) {
            // Set before scheduling so a second call cannot schedule another reveal.
            isOptionsShown = true
            // Schedules the delayed reveal of the actions layout.
            animateCheckoutLayout()
        }
    }

    /**
     * Animate checkout layout
     * - Changes visibility to visible
     * - Moves the layout from off screen to a user visible position under carts
     */
    private fun animateCheckoutLayout() {
        // The whole reveal is deferred by animationDelay, so the layout has been measured by the
        // time height is read.
        val runnable = Runnable {
            // Reads the actions layout from the binding when the runnable runs.
            val actionsLayout = binding.actionsLayout
            // Made visible right before the animation starts from its off-screen offset.
            binding.actionsLayout.visible()
            // Starts the layout shifted down by its own height and slides it to its laid-out
            // position. For example, a 180 px layout starts at +180 px and ends at 0. Only the
            // drawing is moved.
            val animate = TranslateAnimation(
                0f, // this.x
                0f, // new x
                actionsLayout.height.toFloat(), // this.y
                0F // new y
            )
            // Reuses the same 500 ms value as the post delay.
            animate.duration = animationDelay
            // fillAfter keeps the final, on-screen transform after the animation ends.
            animate.fillAfter = true
            // Starts the slide on the actions layout.
            binding.actionsLayout.startAnimation(animate)

            // Updating adapter recycler view padding
            updateRecyclerViewPadding()
        }
        // Only the latest runnable is kept, which is enough because animateActionsLayout schedules
        // this at most once.
        runnableAnimateCheckoutLayout = runnable
        // Posts the reveal animationDelay ms later on the handler's looper.
        handler.postDelayed(runnable, animationDelay)
    }

    /**
     * Update recyclerview padding
     * - This is used to make space for listView last element
     */
    private fun updateRecyclerViewPadding() {
        // Deferred again by animationDelay so the padding is applied around the time the slide
        // ends.
        val runnable = Runnable {
            // Bottom padding equal to the actions layout's height lets the last list row scroll
            // above the overlaid layout. For example, a height of 180 px gives 180 px of padding.
            binding.recyclerView.setPadding(0, 0, 0, binding.actionsLayout.height)
        }
        // Kept so onDestroyView can cancel it.
        runnableUpdateRecyclerViewPadding = runnable
        // Posts the padding update on the same handler.
        handler.postDelayed(runnable, animationDelay)
    }

    // End zone -> Custom animations

    /***
     * Setup all the views
     */
    private fun setupView() {
        // The ripple is tinted only if the theme colours exist, colorSecondary is set and it
        // parses as a colour; otherwise the button keeps its default ripple.
        ThemesRepository.getThemeColors()?.colorSecondary?.getAsColor()?.let {
            // Applies the parsed colour to the checkout button's ripple.
            binding.checkoutButton.updateRippleTint(it)
        }
        // First access of the lazy adapter, after onAttach has prepared its dependencies.
        binding.recyclerView.adapter = adapter
    }

    /**
     * Dismiss dialog keyboard
     */
    private fun dismissDialogKeyboard() {
        // Reads the input field of whichever input dialog is currently stored.
        val editText = inputDialogBinding?.input
        // Hides the keyboard only when the input has focus, and leaves focus unchanged.
        if (editText != null && editText.hasFocus()) editText.hideKeyboard()
    }

    // Start zone -> RewardsBalanceActionView (custom cart logic)
    private fun setupRewardsView() {
        // Built with the fragment's context, and used later as the chooseReward menu item's action
        // view.
        rewardsBalanceActionView = RewardsBalanceActionView(requireContext()).apply {
            // The click listener is attached once the view has been laid out
            doOnLayout {
                // doOnLayout runs this once, right away if the view is already laid out, otherwise
                // after its next layout.
                setOnClickListener { viewModel.onRewardsClicked() }
            }
        }
    }

    /**
     * Can run before the menu exists; both lines then do nothing because the item is null, and
     * onPrepareMenu calls this again later.
     */
    private fun setupRewardsMenuItem() {
        // Installs the rewards balance view as the item's action view.
        chooseRewardsMenuItem?.actionView = rewardsBalanceActionView
        // Applies the latest value stored from shouldShowMyRewardsButton.
        chooseRewardsMenuItem?.isVisible = isRewardsMenuItemVisible
    }

    // End zone -> RewardsBalanceActionView (custom cart logic)

    /***
     * Register click listeners to all view buttons
     */
    private fun registerClickListeners() {
        // Checkout goes through the view model, which may answer with sign-in, payment, shipping
        // or checkout events.
        binding.checkoutButton.setSafeOnClickListener { viewModel.checkout() }

        // Shop Pay checkout is started by the view model.
        binding.shopPay.setSafeOnClickListener { viewModel.checkoutWithShopPay() }

        // Opens the add-from-favourites screen. The favourites count is refreshed in onResume when
        // the user returns.
        binding.addItemsFromFavLayout.setSafeOnClickListener {
            // Starts the add-favourite-to-cart activity with a scene transition.
            startActivityWithSceneTransitionAnimation(AddressableActivities.ADD_FAVORITE_TO_CART_ACTIVITY)
        }
    }

    /**
     * Register the cart menu on the activity
     * - setupRewardsMenuItem when the menu is prepared
     * - Bound to the view lifecycle while RESUMED
     */
    private fun provideMenu() {
        (requireActivity() as MenuHost).addMenuProvider(object :
            MenuProvider {
            // The provider is tied to viewLifecycleOwner at RESUMED, so it is added when the view
            // resumes and removed when the view drops below that state. A recreated view gets a
            // fresh provider.
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Inflates the cart menu into the activity's menu.
                menuInflater.inflate(CartR.menu.menu_cart, menu)
            }

            // Runs each time the menu is prepared, so the item is looked up again and the rewards
            // state re-applied. Observer updates that arrived earlier are not lost.
            override fun onPrepareMenu(menu: Menu) {
                // Looks up the rewards item each time the menu is prepared.
                chooseRewardsMenuItem = menu.findItem(CartR.id.chooseReward)
                // Applies the action view and visibility to the item just found.
                setupRewardsMenuItem()
                // Calls the default onPrepareMenu after the fragment's own setup.
                super.onPrepareMenu(menu)
            }

            // Returning false leaves selection handling to other providers. The rewards item
            // reacts through its action view's click listener.
            override fun onMenuItemSelected(menuItem: MenuItem) = false

        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * Bind a custom block for a cart section
     * @param cartCustomBlock -> Custom block to show
     * @param viewGroup -> Section sub container
     * @param customBlockListeners -> Listeners for the custom block
     */
    fun bindCartCustomBlock(cartCustomBlock: CartCustomBlock, viewGroup: ViewGroup, customBlockListeners: CustomBlockListeners) {
        // The multiplier is applied to the container before binding, even if the block is then
        // skipped for missing data.
        cartCustomBlock.multiplier?.let { viewGroup.setMultiplier(it) }
        // The view model's cache performs the binding.
        val cartCustomBlocksWebviewCache = viewModel.cartCustomBlocksWebviewCache
        // Binds only when both blockId and sourceUrl are non-null; otherwise the container stays
        // empty.
        safeLet(cartCustomBlock.blockId, cartCustomBlock.sourceUrl) { blockId, sourceUrl ->
            cartCustomBlocksWebviewCache.bindCustomBlockAction(
                blockId = blockId,
                url = sourceUrl,
                customBlockViewContainer = viewGroup,
                cartCustomBlock = cartCustomBlock,
                customBlockListeners = customBlockListeners,
            )
        }
    }

    // Start zone -> viewModel Observers/UI state updaters

    // Start zone -> LiveData<T> model observer

    private fun registerObservers() {
        // core data
        setupObserver(viewModel.productsLiveData to ::onProductsChange)
        // Visibility and amount observers. Each handler writes directly into the binding.
        setupObserver(viewModel.checkoutLayoutVisibilityLiveData to ::checkoutLayoutVisibility)
        setupObserver(viewModel.discountLayoutVisibilityLiveData to ::discountLayoutVisibility)
        setupObserver(viewModel.paymentDueLiveData to ::paymentDueObserver)
        setupObserver(viewModel.itemsCountLiveData to ::onItemCountChange)
        // Both the main progress indicator and the dialog's indicator follow this flag.
        setupObserver(viewModel.loadingLiveData to ::progressObserver)
        setupObserver(viewModel.discountCodesLiveData to ::discountCodesObserver)
        // A nullable observer, because a null message means no gift card is applied.
        setupNullableObserver(viewModel.giftCardMessageLiveData to ::giftCardMessageObserver)
        setupObserver(viewModel.subtotalLiveData to ::subtotalObserver)
        setupObserver(viewModel.discountErrorLiveData to ::discountErrorObserver)
        setupObserver(viewModel.freeGiftRemovedMessageLiveData to ::freeGiftRemovedMessageObserver)
        setupObserver(viewModel.giftCardErrorLiveData to ::giftCardErrorObserver)
        setupObserver(viewModel.showQueueDialogInfoLiveData to ::showQueueDialogInfoObserver)
        setupObserver(viewModel.hasDiscountLiveData to ::hasDiscountObserver)
        setupObserver(viewModel.showQuickUpdateLiveEvent to ::showQuickUpdate)
        setupObserver(viewModel.checkoutCreationErrorLiveData to ::checkoutCreationErrorObserver)
        // The throttling source can be null, in which case nothing is registered. Its values go
        // straight to a view model method rather than to a fragment handler.
        viewModel.isCheckoutBeingThrottledLiveData()?.let {
            // Each throttling value is handed straight to viewModel.onCheckoutThrottled.
            setupObserver(it to viewModel::onCheckoutThrottled)
        }
        // Each value rebuilds the swipe helper with the favourite or remove action.
        setupObserver(viewModel.showSwipeButtonLiveEvent to ::showSwipeButtonObserver)
        setupObserver(viewModel.showAddItemsFromFavLiveEvent to ::showAddItemsFromFavObserver)
        setupObserver(viewModel.favItemsQuantityLiveEvent to ::favItemsQuantityObserver)
        // An index of a row whose contents changed; only that row is redrawn.
        setupObserver(viewModel.refreshProductAtIndexLiveEvent to ::refreshProductAtIndexObserver)
        setupObserver(viewModel.showDiscountCodeDialogLiveEvent to ::showDiscountCodeDialogObserver)
        setupObserver(viewModel.checkoutUpdateErrorLiveData to ::checkoutUpdateErrorObserver)
        // Loading states drive the same progress handling as loadingLiveData.
        setupObserver(viewModel.checkoutLoadingStateLiveData to ::checkoutLoadingStateObserver)
        setupObserver(viewModel.showGiftWithPurchaseBannerLiveData to ::showGiftWithPurchaseBannerObserver)
        setupObserver(viewModel.showGiftWithPurchaseDialogLiveData to ::showGiftWithPurchaseDialogObserver)
        // A created checkout only hides progress here; navigation comes through
        // startCheckoutLiveEvent.
        setupSingleEventObserver(viewModel.checkoutCreatedEvent to { _ -> progressObserver(false) })

        // Shows or hides the Shop Pay button.
        setupObserver(viewModel.showShopPayButtonLiveData to ::showShopPayButtonObserver)
        setupObserver(viewModel.showDiscountButtonLiveData to ::showDiscountButtonObserver)
        // Shows or hides the gift card entry.
        setupObserver(viewModel.showGiftCardButtonLiveData to ::showGiftCardButtonObserver)

        // Add wishlist to fav item dialog events
        setupObserver(viewModel.showWishlistAddSelectorDialogLiveData to ::showWishlistAddSelectorDialogObserver)
        // Removing an item from the wishlist opens its own selector dialog.
        setupObserver(viewModel.showWishlistRemoveSelectorDialogLiveData to ::showWishlistRemoveSelectorDialogObserver)

        // A failed order protection quote shows an error and disables the route item.
        setupObserver(viewModel.routeProtectionQuoteLiveDataFailure to ::routeProtectionFailure)

        // A checkout change carries no data; it only triggers a recount of button visibility.
        setupObserver(viewModel.checkoutChangeListener to ::onCheckoutChanged)

        // Rewards data
        setupObserver(viewModel.shouldShowMyRewardsButton to ::showMyRewardsButtonObserver)
        // The balance feeds the rewards action view once it exists.
        setupObserver(viewModel.rewardsBalanceLiveData to ::rewardsBalanceObserver)
        // Shows or hides the highlight dot on the rewards action view.
        setupObserver(viewModel.showLoyaltyDotHighlightLiveData to ::showLoyaltyDotHighlightObserver)

        // Sign-in, payment choice and checkout launch form the checkout flow started by the
        // checkout button.
        setupObserver(viewModel.startLoginLiveEvent to ::startAccountObserver)
        // Opens the payment options dialog.
        setupObserver(viewModel.showPaymentOptionsLiveEvent to ::showPaymentOptions)
        // Launches checkout through the activity result launcher.
        setupObserver(viewModel.startCheckoutLiveEvent to ::startCheckoutObserver)

        // Single events carry no needed payload, so the lambdas drop it.
        setupSingleEventObserver(viewModel.showShippingOptionsLiveEvent to { showShippingOptionsObserver() })
        // Opens the store locator for a result.
        setupSingleEventObserver(viewModel.showStoreLocatorLiveEvent to { showStoreLocator() })

        // The value is a string resource id for the action bar title.
        setupObserver(viewModel.toolbarTextLiveData to ::toolbarTextObserver)
        // Binds the custom header block.
        setupObserver(viewModel.showCartCustomHeaderLiveData to ::showCartCustomHeaderObserver)
        // Sets a custom view item as the list footer.
        setupObserver(viewModel.showCartCustomTrailingProductItemLiveData to ::showCartCustomTrailingProductItemObserver)
        // Hides the cart image banner.
        setupObserver(viewModel.hideCartImageBannerLiveData to ::hideCartImageBannerObserver)
        // Opens a product requested by a custom block.
        setupObserver(viewModel.showCustomBlockProductLiveEvent to ::showProductObserver)
        // Shows a custom block toast as a snackbar.
        setupObserver(viewModel.showToastLiveEvent to ::showToastObserver)
        // Scrolls the list to a given position.
        setupObserver(viewModel.scrollLiveEvent to ::scrollEventObserver)
        // Opens the My Rewards dialog.
        setupSingleEventObserver(viewModel.showMyRewardsLiveEvent to { showMyRewards() })
        // Opens the gift card input dialog.
        setupSingleEventObserver(viewModel.showGiftCardDialogLiveEvent to { showGiftCardDialog() })
    }

    private fun showMyRewards() {
        // The dialog comes from the loyalty feature and is shown under dialogFragmentTag in the
        // child fragment manager.
        BelvirexBaseApplication.instance.loyaltyFeature.getMyRewardsDialogFragment()
            .show(childFragmentManager, dialogFragmentTag)
    }

    /** Asks for the gift card's number. */
    private fun showGiftCardDialog() {
        // Does nothing when the fragment is detached from its activity.
        activity?.let {
            // The binding is stored so progressObserver and dismissDialogKeyboard can reach this
            // dialog's views. Blank input never reaches applyGiftCard.
            inputDialogBinding = DialogHelper.inputDialog(
                it,
                message = getString(R.string.cart_apply_gift_card),
                positiveMessage = getString(R.string.common_apply),
                backgroundUrl = null,
                placeholderDrawable = CartR.drawable.background_discounts,
                placeholderText = getString(R.string.cart_gift_card_number),
                hasCenteredText = false,
                positiveAction = { pair -> if (pair.first.isNotBlank()) viewModel.applyGiftCard(pair.first, "") },
            )
        }
    }

    // End zone -> LiveData<T> observer

    // Start zone -> post live data event logic

    private fun routeProtectionFailure(exception: Exception) {
        // The exception is not shown; a fixed resource message is used instead.
        activity?.showErrorSnackbar(BelvirexError(getString(R.string.get_order_protection_error)))
        // After the failure the route item is turned off through the view model.
        viewModel.disableRouteItem()
    }

    /**
     * Shows the message under the discount error title.
     */
    private fun discountErrorObserver(errorMessage: String) {
        activity?.let {
            // The message arrives as text, and the title comes from resources.
            DialogHelper.showAlertDialog(
                it,
                getString(R.string.cart_error_title_discount),
                errorMessage,
            )
        }
    }

    /**
     * errorMessage is a string resource id, not text, and is resolved with getString.
     */
    private fun checkoutCreationErrorObserver(errorMessage: Int) {
        activity?.let {
            // Uses a null title, so only the resolved message is shown.
            DialogHelper.showAlertDialog(
                it,
                null,
                getString(errorMessage),
            )
        }
    }

    /**
     * Shown with a message and no title.
     */
    private fun freeGiftRemovedMessageObserver(errorMessage: String) {
        activity?.let {
            // Shows the message text as given.
            DialogHelper.showAlertDialog(
                it,
                message = errorMessage
            )
        }
    }

    /**
     * Shows the message under the gift card error title.
     */
    private fun giftCardErrorObserver(errorMessage: String) {
        activity?.let {
            // The title comes from resources and the message arrives as text.
            DialogHelper.showAlertDialog(
                it,
                getString(R.string.cart_error_title_gift_card),
                errorMessage,
            )
        }
    }

    /**
     * first says whether the queue dialog should show, and second is the list passed to the
     * dialog. It shows only when first is true and no queue dialog is showing; every other case
     * takes the dismiss branch.
     */
    private fun showQueueDialogInfoObserver(queueDialogInfo: Pair<Boolean, List<String>>) {
        // A null dialog counts as not showing, through orFalse.
        if (queueDialogInfo.first && checkoutQueueDialog?.isShowing.orFalse().not()) {
            activity?.let {
                // The value returned by show() is stored so later events and the cancel action can
                // dismiss it.
                checkoutQueueDialog = DialogHelper.getCheckoutQueueDialog(
                    it,
                    queueDialogInfo.second
                ) {
                    // Cancelling releases the throttle in the view model before the dialog is
                    // closed.
                    viewModel.cancelThrottle()
                    // Closes the queue dialog stored when it was shown.
                    checkoutQueueDialog?.dismiss()
                }.show()
            }
        } else {
            // Also runs when no dialog was ever shown, in which case nothing happens.
            checkoutQueueDialog?.dismiss()
        }
    }

    /**
     * The main cart label and an open discount dialog's pills are both refreshed from the same
     * list.
     */
    private fun discountCodesObserver(discountsCodes: List<String>) {
        // An empty list shows the grey placeholder text.
        if (discountsCodes.isEmpty()) {
            // Grey marks that no discount code is applied.
            binding.discountCode.setTextResourceColor(R.color.text_secondary)
            // The placeholder asks the user to apply a discount.
            binding.discountCode.text = getString(R.string.cart_apply_discount)
        } else {
            // Green marks applied codes.
            binding.discountCode.setTextResourceColor(R.color.green)
            // Applied codes are joined with the localised delimiter. For example, codes A and B
            // become "A" + delimiter + "B".
            binding.discountCode.text =
                discountsCodes.joinToString(separator = getString(R.string.common_comma_delimiter))
        }
        // Runs only while a discount dialog binding is stored.
        inputDialogBinding?.let {
            // The dialog layout's pill row is nullable, so the pills update only when it exists.
            it.inlineDiscountCodes?.apply {
                // One pill per code, in list order.
                val pills = discountsCodes.getPillsForDiscountCodes()
                // Replaces the row's pills with the new set.
                setPills(pills)
                // The pill row is hidden when no codes remain.
                setVisible(pills.isNotEmpty())
            }
        }
    }

    /**
     * A null message means no gift card is applied.
     */
    private fun giftCardMessageObserver(giftCardMessage: String?) {
        // The colour and text of the gift card label are both chosen from the message.
        binding.giftCardCode.apply {
            // The text colour is set as a side effect of choosing the text.
            text = if (giftCardMessage == null) {
                // Grey marks that no gift card is applied.
                setTextResourceColor(R.color.text_secondary)
                // The placeholder asks the user to apply a gift card.
                getString(R.string.cart_apply_gift_card)
            } else {
                // Green marks an applied gift card.
                setTextResourceColor(R.color.green)
                // The message is formatted into the applied-gift-card string.
                getString(R.string.cart_applied_gift_card, giftCardMessage)
            }
        }
    }

    /**
     * Loading disables the checkout button so it cannot be pressed again mid-request. Progress in
     * an open input dialog follows the same flag.
     */
    private fun progressObserver(isLoading: Boolean) {
        // True shows progress and disables checkout.
        if (isLoading) {
            // Shows the main progress indicator.
            binding.progressIndicator.visible()
            // Disables checkout while loading.
            binding.checkoutButton.isEnabled = false
            // Shows progress in an open input dialog, if one is stored.
            inputDialogBinding?.progressIndicator?.visible()
        } else {
            // Hides the main progress indicator.
            binding.progressIndicator.gone()
            // Re-enables checkout once loading ends.
            binding.checkoutButton.isEnabled = true
            // Hides progress in an open input dialog.
            inputDialogBinding?.progressIndicator?.gone()
        }
    }

    /**
     * Null is treated the same as false.
     */
    private fun hasDiscountObserver(hasDiscount: Boolean?) {
        // True strikes through the subtotal and shows the amount due.
        if (hasDiscount == true) {
            // The subtotal is struck through because paymentDue shows the discounted amount.
            binding.subtotal.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            // Shows the amount due beside the struck subtotal.
            binding.paymentDue.visible()
        } else {
            // A value of 0 removes the strikethrough.
            binding.subtotal.paintFlags = 0
            // The amount due is hidden without a discount.
            binding.paymentDue.gone()
        }
    }

    /**
     * A null amount clears the text.
     */
    private fun paymentDueObserver(paymentDue: String?) {
        // Writes the amount due text.
        binding.paymentDue.text = paymentDue
    }

    /**
     * Formatting is done by the view model, and a blank result hides the subtotal.
     */
    private fun subtotalObserver(subtotal: BigDecimal?) {
        // The view model formats the subtotal as currency.
        val subtotalAsCurrency: String = viewModel.getSubtotalAsCurrency(subtotal)

        // A blank result hides the subtotal.
        if (subtotalAsCurrency.isBlank()) {
            // Hides the subtotal when there is nothing to show.
            binding.subtotal.gone()
        } else {
            // Writes the formatted subtotal.
            binding.subtotal.text = subtotalAsCurrency
            // Shows the subtotal once it has text.
            binding.subtotal.visible()
        }
    }

    /**
     * A resource message is preferred. The exception's own message is the fallback, and empty text
     * is used if both are null.
     */
    private fun checkoutUpdateErrorObserver(exception: UserException) {
        // Resolves messageRes when set, otherwise takes the exception's message.
        val message = exception.messageRes
            ?.let { getString(it) }
            ?: exception.message

        // Shows the update error under its own title.
        activity?.let {
            // Uses the update error title with the resolved message.
            DialogHelper.showAlertDialog(
                it,
                getString(R.string.cart_update_error_title),
                message.orEmpty()
            )
        }
    }

    /**
     * Loading shows progress, while Complete and Failed both hide it. Null or any other state
     * leaves progress as it is.
     */
    private fun checkoutLoadingStateObserver(loadingState: CheckoutLoadingState?) {
        // Only the three named states change progress.
        when (loadingState) {
            is CheckoutLoadingState.Loading -> {
                // Loading shows progress and disables checkout.
                progressObserver(isLoading = true)
            }

            is CheckoutLoadingState.Complete, is CheckoutLoadingState.Failed -> {
                // Both end states hide progress and re-enable checkout.
                progressObserver(isLoading = false)
            }

            else -> {}
        }
    }

    /**
     * Scrolls the list to the event's adapter position with animation.
     */
    private fun scrollEventObserver(scrollEvent: ScrollEvent) {
        // Smooth scroll to the requested position.
        binding.recyclerView.smoothScrollToPosition(scrollEvent.position)
    }

    /**
     * Opens the quick update dialog for the given cart item.
     */
    private fun showQuickUpdate(shoppingCart: CartItem) {
        // A new dialog is created for each event.
        QuickUpdateCartItemDialogFragment.newInstance(shoppingCart).also { fragment ->
            fragment.show(childFragmentManager, fragment.tag)
        }
    }

    /**
     * The whole list is replaced and redrawn. The view model then recomputes button visibility,
     * which comes back through the visibility observers.
     */
    private fun onProductsChange(itemsList: List<CartViewItem>) {
        // Replaces all list items at once.
        adapter.cartViewItems = itemsList
        // Redraws the whole list.
        adapter.notifyDataSetChangedInAdapter()
        // Recomputes which buttons to show for the new items.
        viewModel.manageButtonsVisibility()
    }

    /**
     * Hiding the checkout layout also drops the bottom padding that was added for the actions
     * layout.
     */
    private fun checkoutLayoutVisibility(isVisible: Boolean) {
        // True shows the checkout layout.
        if (isVisible) {
            // Shows the checkout layout.
            binding.checkoutLayout.visible()
        } else {
            // Hides the checkout layout.
            binding.checkoutLayout.gone()
            // Removes the space reserved under the last row.
            binding.recyclerView.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Shows or hides the discount layout.
     */
    private fun discountLayoutVisibility(isVisible: Boolean) {
        // Toggles visibility from the flag.
        binding.discountLayout.setVisible(isVisible)
    }

    /**
     * The count selects the plural form and is also the format argument. For example, 1 gives the
     * singular text and 3 gives the plural text with 3.
     */
    private fun onItemCountChange(count: Int) {
        // Writes the plural item count.
        binding.itemsCount.text =
            resources.getQuantityString(R.plurals.common_plurals_items_count, count, count)
    }

    /**
     * The Unit value is only a signal.
     */
    private fun onCheckoutChanged(changeFired: Unit) {
        // Recomputes button visibility whenever the checkout changes.
        viewModel.manageButtonsVisibility()
    }

    /**
     * The action view is created the first time the value is true and is only hidden, never
     * destroyed, when it turns false.
     */
    private fun showMyRewardsButtonObserver(shouldShowMyRewardsButton: Boolean) {
        // Creates the view once, on the first true value.
        if (shouldShowMyRewardsButton && rewardsBalanceActionView == null) {
            // Builds the rewards action view.
            setupRewardsView()
        }
        // Stored even when no view exists yet, so onPrepareMenu can apply it later.
        isRewardsMenuItemVisible = shouldShowMyRewardsButton
        // The rest runs only when the action view exists.
        rewardsBalanceActionView?.let {
            // Shows or hides the action view itself.
            it.setVisible(shouldShowMyRewardsButton)
            isRewardsMenuItemVisible = shouldShowMyRewardsButton
            // Pushes the new visibility to the menu item if it exists.
            setupRewardsMenuItem()

            setupObserver(viewModel.showLoyaltyDotHighlightLiveData to ::showLoyaltyDotHighlightObserver)

            setupObserver(viewModel.rewardsBalanceLiveData to ::rewardsBalanceObserver)
        }
    }

    /**
     * A null balance leaves the shown balance unchanged.
     */
    private fun rewardsBalanceObserver(balance: Int?) {
        // Writes the balance to the action view when both exist.
        balance?.let { rewardsBalanceActionView?.setBalance(it) }
    }

    /**
     * Null hides the highlight.
     */
    private fun showLoyaltyDotHighlightObserver(show: Boolean?) {
        // orFalse turns null into false.
        rewardsBalanceActionView?.isShowingHighlight = show.orFalse()
    }

    /**
     * The payment type travels as an extra on the intent and is read back in
     * startUserAuthenticatorForResults.
     */
    private fun startAccountObserver(paymentType: PaymentType) {
        // Launches sign-in for a result.
        startUserAuthenticatorForResults.launch(
            UserAuthenticationNavigator.getIntent(
                packageName = requireActivity().packageName,
                viewSource = AccountCreateSource.cart_sign_in,
            ).putExtra("paymentType", paymentType)
        )
    }

    /**
     * The chosen option goes straight to the view model.
     */
    private fun showPaymentOptions(paymentOptions: List<PaymentType>) {
        // Shows the valid payment methods in a dialog.
        DialogHelper.showPaymentOptionsDialog(
            context = requireContext(),
            validMethods = paymentOptions,
            paymentOptionSelected = viewModel::paymentOptionSelected,
        )
    }

    /**
     * On a completed checkout the result callback pops this screen, or finishes the activity when
     * there is no nav controller.
     */
    private fun startCheckoutObserver(checkoutNavigation: CheckoutNavigation) {
        // Launches checkout with the navigation data.
        startCheckoutForResultCompleted.launch(checkoutNavigation)
    }

    /**
     * The chosen shipping method is handed to the view model.
     */
    private fun showShippingOptionsObserver() {
        // Shows the shipping options dialog.
        DialogHelper.showShippingOptionsDialog(
            context = requireContext(),
            shippingOptionSelected = { shippingMethodType ->
                viewModel.shippingOptionSelected(shippingMethodType)
            }
        )
    }

    /**
     * A RESULT_OK from the store locator triggers performCheckout.
     */
    private fun showStoreLocator() {
        // Builds the store locator intent for this package.
        AddressableActivities.STORE_LOCATOR_ACTIVITY.getIntentFor(requireContext().packageName)
            .also { intent ->
                startStoreLocatorForResultCompleted.launch(intent)
            }
    }

    /**
     * The cast throws if the host is not an AppCompatActivity. If there is no action bar, the
     * title is left unchanged.
     */
    private fun toolbarTextObserver(resourceId: Int) {
        // The host must be an AppCompatActivity.
        val appBarActivity = requireActivity() as AppCompatActivity
        // Sets the title from a string resource id.
        appBarActivity.supportActionBar?.title = getString(resourceId)
    }

    /**
     * Recycler view card swipe buttons
     */
    private fun showSwipeButtonObserver(isFavoriteAction: Boolean) {
        // The old helper is detached first so only one swipe handler stays attached to the list.
        swipeHelper?.detach()
        // The third argument is 67 converted from dp to pixels for the current density.
        swipeHelper = object : SwipeHelper(
            requireActivity(),
            binding.recyclerView,
            DimensionHelper.convertDpToPixel(67f, requireContext())
        ) {
            // isFavoriteAction is captured when the helper is created. Every swipe button press on
            // this helper performs the same action until the next emission replaces it.
            override fun onSwipeButtonClicked(position: Int) {
                // True adds the row to favourites.
                if (isFavoriteAction) {
                    // Forwards the swiped row's position to the favourites action.
                    viewModel.addToFavClicked(position)
                } else {
                    // False removes the row from the cart.
                    viewModel.removeCartItemClicked(position)
                }
            }
        }
    }

    /**
     * Recycler view footer observers and listeners
     */
    private fun showAddItemsFromFavObserver(shouldShowAddItemsFromFav: Boolean) {
        // Shows or hides the add-from-favourites layout.
        binding.addItemsFromFavLayout.setVisible(shouldShowAddItemsFromFav)
    }

    /**
     * Uses the same plural resource as the item count.
     */
    private fun favItemsQuantityObserver(favItemsCount: Int) {
        // Writes the plural favourites count.
        binding.favoritesNumberTextView.text = resources.getQuantityString(
            R.plurals.common_plurals_items_count,
            favItemsCount,
            favItemsCount
        )
    }

    /**
     * Redraws only the changed row, then refreshes favourites info so the footer count and other
     * favourite state stay current.
     */
    private fun refreshProductAtIndexObserver(index: Int) {
        // Redraws the row at the index.
        adapter.notifyItemChangedInAdapter(index)
        // Refreshes favourites info.
        viewModel.getFavoritesInfo()
    }

    /***
     * Show the discount code dialog
     */
    private fun showDiscountCodeDialogObserver(currentDiscountCodes: List<String>) {
        // Theme options may be null, and then the default message and no background colour are
        // used.
        val themeOptions = BelvirexConfiguration.themeOptions
        // The background colour can be null.
        val backgroundColor = themeOptions?.discountBackground
        // A blank theme message falls back to the default resource string.
        val message: String = themeOptions?.discountMessage
            ?.takeIf { it.isNotBlank() }
            ?: getString(R.string.cart_enter_discount_code)

        // Does nothing when the fragment is detached from its activity.
        activity?.let {
            // The binding is stored so discountCodesObserver can refresh pills while the dialog is
            // open. Pill taps come back through onInlineSelectorPillClicked, and blank input is
            // not applied.
            inputDialogBinding = DialogHelper.inputDialog(
                it,
                message = message,
                buttonText = getString(R.string.common_apply),
                backgroundColor = backgroundColor,
                drawableResId = CartR.drawable.background_discounts,
                hint = getString(R.string.common_discount_title),
                apply = { pair -> if (pair.first.isNotBlank()) viewModel.applyDiscount(pair.first) },
                inlineSelectorPillListener = this@CartFragment,
                discountPills = currentDiscountCodes.getPillsForDiscountCodes(),
                dialogTheme = R.style.DiscountAlertDialogTheme
            )
        }
    }

    /***
     * Maps the discount codes to inline selector pills
     */
    private fun List<String>.getPillsForDiscountCodes(): List<InlineSelectorPillViewItem> {
        // Builds one pill per code in the same order; for example, two codes give two pills.
        return map {
            // Each pill shows the code text.
            InlineSelectorPillViewItem(it)
        }
    }

    /**
     * Only hides; a false value leaves the banner as it is.
     */
    private fun hideCartImageBannerObserver(hideCartImageBanner: Boolean) {
        // True hides the cart top layout.
        if (hideCartImageBanner) {
            // Hides the cart top layout.
            binding.cartTopLayout.gone()
        }
    }

    /**
     * The banner is visible only for a non-empty URL. The click listener and image load are set up
     * either way.
     */
    private fun showGiftWithPurchaseBannerObserver(imageUrl: String) {
        // Visibility, click handling and the image are all set on the banner.
        binding.giftWithPurchaseBanner.apply {
            // A non-empty URL shows the banner.
            setVisible(imageUrl.isNotEmpty())
            // A banner click goes to the view model.
            setSafeOnClickListener {
                // Reports the banner click.
                viewModel.onGiftWithPurchaseBannerClicked()
            }
            // The image is loaded with a Glide request manager tied to the banner view.
            setUrlWithOwner(Glide.with(this), imageUrl)
        }
    }

    /**
     * Each emission shows a new dialog in the child fragment manager.
     */
    private fun showGiftWithPurchaseDialogObserver(show: Boolean) {
        // Creates and shows the gift-with-purchase dialog.
        GiftWithPurchaseDialog().also { dialog ->
            dialog.show(
                childFragmentManager,
                dialog.tag
            )
        }
    }

    /**
     * Shows or hides the Shop Pay button.
     */
    private fun showShopPayButtonObserver(show: Boolean) {
        // Toggles visibility from the flag.
        binding.shopPay.setVisible(show)
    }

    /**
     * The click listener is attached only when the button is shown.
     */
    private fun showDiscountButtonObserver(show: Boolean) {
        // True attaches the listener and shows the button.
        if (show) {
            // A tap opens the discount flow through the view model.
            binding.discountCode.setSafeOnClickListener {
                // Reports the discount code tap.
                viewModel.onDiscountCodeClicked()
            }
            // Shows the discount code button.
            binding.discountCode.visible()
        } else {
            // Hides the discount code button.
            binding.discountCode.gone()
        }
    }

    /**
     * The theme options are read when the observer fires and are captured by the click listener.
     */
    private fun showGiftCardButtonObserver(show: Boolean) {
        // The theme options can be null.
        val themeOptions = BelvirexConfiguration.themeOptions

        // True attaches the listener and shows the button.
        if (show) {
            // A tap passes the captured theme options to the view model.
            binding.giftCardCode.setSafeOnClickListener {
                // Reports the gift card tap.
                viewModel.onGiftCardCodeClicked(themeOptions)
            }
            // Shows the gift card button.
            binding.giftCardCode.visible()
        } else {
            // Hides the gift card button.
            binding.giftCardCode.gone()
        }
    }

    // Start zone -> Add Item to the heart flow event

    private fun showWishlistAddSelectorDialogObserver(addToWishlistParameter: AddToWishlistParameter) {
        // Opens in the parent fragment manager. On success, favourites are refreshed and a
        // confirmation snackbar is shown.
        WishlistNavigator.openAddToWishlistDialog(
            fragmentManager = parentFragmentManager,
            addToWishlistParameter = addToWishlistParameter,
            addToWishlistSuccessFunction = {
                viewModel.updateFavorites()
                requireActivity().showSuccessSnackbar(R.string.wishlist_added_to_favorites)
            }
        )
    }

    /**
     * Mirrors the add flow, using the remove dialog and the unfavourite message.
     */
    private fun showWishlistRemoveSelectorDialogObserver(removeFromWishlistParameter: RemoveFromWishlistParameter) {
        // Opens the remove-from-wishlist dialog.
        WishlistNavigator.openRemoveFromWishlistDialog(
            fragmentManager = parentFragmentManager,
            removeFromWishlistParameter = removeFromWishlistParameter,
            removeFromWishlistSuccessFunction = {
                viewModel.updateFavorites()
                requireActivity().showSuccessSnackbar(R.string.wishlist_unfavorite_success)
            }
        )
    }

    // End zone -> Add Item to the heart flow event


    // End zone -> post live data event logic

    /**
     * Reports the cart opening with the cart view source info
     */
    private fun onCartOpened() {
        // Reports the open with the fields filled in by onAttach; any of them may be null.
        viewModel.cartOpened(cartViewSource, cartViewSourceId, cartViewSourceTitle)
    }

    /**
     * The header block reports back to this fragment through the custom block callbacks below.
     */
    private fun showCartCustomHeaderObserver(cartCustomBlock: CartCustomBlock) {
        // This fragment and the web chrome helper are the block's listeners.
        val customBlockListeners = CustomBlockListeners(
            customBlockActionListener = this,
            webChromeClientListener = webChromeClientListener,
        )
        // Binds the block into the top container.
        val viewGroup = binding.cartTopCustomBlockLayout.apply {
            bindCartCustomBlock(cartCustomBlock, this, customBlockListeners,)
        }

        // Show loading indicator if we are loading a custom block.
        binding.cartTopBlockLoading.setVisible(true)

        // The container is shown at once, while the loading indicator stays on until onLoading
        // reports false.
        viewGroup.setVisible(true)
        // On every layout change the container's height is converted to dp and reported to the
        // view model.
        viewGroup.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            viewModel.setCustomBlockDeviceHeight(
                DimensionHelper.convertPixelToDp(
                    viewGroup.height.toFloat(),
                    requireContext()
                )
            )
        }
    }

    /**
     * Sets a single custom item as the adapter's footer.
     */
    private fun showCartCustomTrailingProductItemObserver(customViewItem: CartViewItem.CustomViewItem) {
        // Replaces the footer with a list containing this one item.
        adapter.footerItems = listOf(customViewItem)
    }

    /**
     * Opens the product page with the source, product and variant from the event.
     */
    private fun showProductObserver(productWithIntentParams: ProductWithIntentParams) {
        // Uses the product details navigator.
        ProductDetailsNavigator.openProductDetails(
            context = requireContext(),
            source = productWithIntentParams.source,
            product = productWithIntentParams.product,
            initialVariantRawId = productWithIntentParams.variantRawId,
        )
    }

    /**
     * SUCCESS and ERROR become snackbars; any other type is ignored.
     */
    private fun showToastObserver(toastData: Pair<String, ToastType>) {
        // Only success and error toasts are shown.
        when (toastData.second) {
            // A success snackbar with the message.
            ToastType.SUCCESS -> requireActivity().showSuccessSnackbar(toastData.first)
            // An error snackbar with the message.
            ToastType.ERROR -> requireActivity().showErrorSnackbar(BelvirexError(toastData.first))
            else -> {}
        }
    }

    // Start zone -> CartListener methods

    override val onGoShoppingButton: () -> Unit = { onCloseCart() }

    /**
     * Filled from arguments in onAttach and read in onCartOpened.
     */
    private var cartViewSource: CartViewSource? = null
    /**
     * The source id from the arguments.
     */
    private var cartViewSourceId: String? = null
    /**
     * The source title from the arguments.
     */
    private var cartViewSourceTitle: String? = null

    // End zone -> CartListener methods

    // Start zone -> CartViewItemsAdapterListener methods

    /**
     * Adapter listener methods
     * - onLearnMoreClick
     * - toggleOrderProtection
     * - onProductVariantClicked
     * - increaseItemCount / decreaseItemCount
     * - onCloseCart
     */
    override fun onLearnMoreClick() {
        // Shows the learn more dialog in the child fragment manager, tagged with its class name.
        LearnMoreDialogFragment().show(childFragmentManager, LearnMoreDialogFragment::class.simpleName)
    }

    /**
     * Forwards the order protection toggle.
     */
    override fun toggleOrderProtection(isActive: Boolean) {
        // The view model switches order protection on or off.
        viewModel.toggleOrderProtection(isActive)
    }

    /**
     * Forwards the product and variant id to the view model.
     */
    override fun onProductVariantClicked(product: Storefront.Product, variantId: String?) {
        // The view model handles the variant tap.
        viewModel.onProductVariantClicked(product, variantId)
    }

    /**
     * Forwards the item whose count should go up.
     */
    override fun onIncreaseItemCount(cartItem: CartItem) {
        // The view model raises the item count.
        viewModel.increaseItemCount(cartItem)
    }


    /**
     * Forwards the item whose count should go down.
     */
    override fun onDecreaseItemCount(cartItem: CartItem) {
        // The view model lowers the item count.
        viewModel.decreaseItemCount(cartItem)
    }

    /**
     * Reports the close first. Then, if there is no nav controller or popping the back stack
     * fails, it falls back to the activity's back press dispatcher.
     */
    override fun onCloseCart() {
        // Reports the close before leaving the screen.
        viewModel.cartClosed()
        // A null or false pop result falls through to the back press.
        if (safeFindNavController()?.popBackStack() != true) {
            // Uses the activity's back press dispatcher.
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    /**
     * The discount is removed by the pill's text; the index is not used.
     */
    override fun onInlineSelectorPillClicked(pillText: String, index: Int) {
        // The view model removes the matching discount code.
        viewModel.removeInlineSelectorDiscount(pillText)
    }

    // End zone -> CartViewItemsAdapterListener methods


    ///////////////////////////////////////////////////
    //                Custom Block                   //
    ///////////////////////////////////////////////////

    // Start zone -> Custom block section -> Open screen / Add cart / Remove Cart

    /**
     * @param isLoading True if we are loading, false otherwise
     */
    override fun onLoading(blockId: String, isLoading: Boolean) {
        // The loading indicator follows the flag, while the container is always made visible.
        binding.cartTopBlockLoading.setVisible(isLoading)
        // Keeps the block's container visible.
        binding.cartTopCustomBlockLayout.setVisible(true)
    }

    /**
     * @param multiplier Height as percentage of total width
     */
    override fun onMultiplier(blockId: String, multiplier: Float) {
        // Resizes the header container from the block's reported multiplier.
        binding.cartTopCustomBlockLayout.setMultiplier(multiplier)
    }

    /**
     * @param productRawId The id of the product without the gid prefix
     * @param variantRawId The id of the variant without the gid prefix
     * @param openInNewActivity Boolean indicating if we need to open this up in a new activity
     */
    override fun onProductOpen(blockId: String, productRawId: String, variantRawId: String?, openInNewActivity: Boolean) {
        // The source and position are fixed for the cart header block; openInNewActivity is not
        // passed on.
        viewModel.openProductFromCartCustomBlock(productRawId, ProductViewSource.cart_custom_block, variantRawId, blockId, StaticPosition.cart_header_trailing)
    }

    /**
     * Adds the block's items at the header trailing position.
     */
    override fun onAddCartItems(blockId: String, cartItems: List<CustomBlockCartItem>) {
        // The view model adds the items to the cart.
        viewModel.addToCartFromCustomBlock(cartItems, blockId, StaticPosition.cart_header_trailing)
    }

    /**
     * Removes the block's items at the header trailing position.
     */
    override fun onRemoveCartItems(blockId: String, cartItems: List<CustomBlockCartItem>) {
        // The view model removes the items from the cart.
        viewModel.removeFromCartFromCustomBlock(cartItems, blockId, StaticPosition.cart_header_trailing)
    }

    // End zone -> Custom block section -> Open screen / Add cart / Remove Cart

    // Start zone -> Custom block section -> Toast/Collection initiated process

    /**
     * @param message Form message and message type if any
     */
    override fun onToast(blockId: String, message: String, messageType: ToastType) {
        // Goes through the view model and comes back through showToastLiveEvent as a snackbar.
        viewModel.showCustomBlockToast(message, messageType)
    }

    /**
     * @param collectionRawId gid of the collection you want to open up
     */
    override fun onCollectionOpen(blockId: String, collectionRawId: String) {
        // The interaction is logged before the collection screen opens.
        viewModel.logCustomBlockInteraction(blockId, CustomBlockInteractionType.collection_viewed, CustomBlockLocation.cart, StaticPosition.cart_header_trailing)
        // Opens the products list for the collection.
        ProductsListNavigator().openProductsListActivity(
            context = requireContext(),
            source = CollectionViewSource.cart_custom_block,
            collectionRawId = collectionRawId
        )
    }

    // End zone -> Custom block section -> Toast/Collection initiated process

    // Start zone -> Custom block section -> Apply/Remove discount code

    /**
     * Applies the view model action to apply the discount code using the given discount code
     */
    override fun onApplyDiscount(blockId: String, discountCode: String) {
        // Applies the code with the block id and header position, so the view model can attribute
        // the action.
        viewModel.applyDiscountOnCustomBlockAction(blockId, StaticPosition.cart_header_trailing, discountCode)
    }

    /**
     * Applies the view model action to remove the discount codes
     */
    override fun onRemoveDiscounts(blockId: String) {
        // Removes the discounts with the block id and header position.
        viewModel.removeDiscountsOnCustomBlockAction(blockId, StaticPosition.cart_header_trailing)
    }

    // End zone -> Custom block section -> Apply/Remove discount code

    // Start zone -> Custom block section -> Update cart note/attributes

    /**
     * @param note The new cart note value
     */
    override suspend fun onUpdateCartNote(blockId: String?, note: String?) {
        // Forwarded to the application-wide listener. Because the method suspends, the interaction
        // is logged only after the update returns.
        BelvirexBaseApplication.instance.appComponent.customBlockActionListener.onUpdateCartNote(blockId, note)
        // Logs the cart note update.
        viewModel.logCustomBlockInteraction(blockId, CustomBlockInteractionType.update_cart_note, CustomBlockLocation.cart, StaticPosition.cart_header_trailing)
    }

    /**
     * @param attributes The new cart attributes value
     */
    override suspend fun onUpdateCartAttributes(blockId: String?, attributes: List<Pair<String, String>>?) {
        // The same order as the note update: forward the change, then log it.
        BelvirexBaseApplication.instance.appComponent.customBlockActionListener.onUpdateCartAttributes(blockId, attributes)
        // Logs the cart attributes update.
        viewModel.logCustomBlockInteraction(blockId, CustomBlockInteractionType.update_cart_attributes, CustomBlockLocation.cart, StaticPosition.cart_header_trailing)
    }

    // End zone -> Custom block section -> Update cart note/attributes

    // Start zone -> Custom block section  -> Promise response actions

    /**
     * @return a CustomBlockCustomerIdentity if logged in, else null
     */
    override suspend fun onCustomerIdentity(): CustomBlockCustomerIdentity? {
        // Returns whatever the application-wide listener resolves for the current customer.
        return customBlockActionListenerDelegate.onCustomerIdentity()
    }

    // End zone -> Custom block section  -> Promise response actions

    // Start zone -> Custom block section  -> Open screen

    /**
     * @param context The Context used to open the screen
     * @param destination The destination to open
     */
    override fun onOpenScreen(context: Context, destination: Destination) {
        // Opening the screen is left entirely to the delegate.
        customBlockActionListenerDelegate.onOpenScreen(context, destination)
    }

    // End zone -> Custom block section  -> Open screen

    // Start zone -> Custom block section  -> Scrolling controls

    /**
     * Scrolls to bottom
     */
    override fun onScrollToBottom() {
        // Forwarded to the delegate with no local scrolling.
        customBlockActionListenerDelegate.onScrollToBottom()
    }

    /**
     * Scrolls to top
     */
    override fun onScrollToTop() {
        // Forwarded to the delegate with no local scrolling.
        customBlockActionListenerDelegate.onScrollToTop()
    }

    // End zone -> Custom block section  -> Scrolling controls

    ///////////////////////////////////////////////////
    //         Custom Block section End              //
    ///////////////////////////////////////////////////
}
