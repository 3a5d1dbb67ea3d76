/*
 * Shows the checkout processing screen and updates it from state pushed by ProcessingViewModel.
 * onCreate hands the payment type extra to the view model, registers the observers, then builds
 * the product list adapter and the continue-button handler. From then on the view model drives the
 * screen: checkout state switches between the spinner and the result views and sets RESULT_OK,
 * errors show a dialog that ends the screen with RESULT_CANCELED, product lists fill the adapter,
 * and a challenge URL launches a secure-payment screen for result. The continue button picks
 * between referral navigation, an in-app review flow, or simply finishing.
 */
package co.belvirex.app.checkout.modules.processing

import android.app.ActivityOptions
import android.os.Bundle
import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.checkout.databinding.ActivityProcessingBinding
import co.belvirex.app.checkout.modules.dialogs.reviews.InAppReviewsManager
import co.belvirex.app.checkout.utils.adapters.ReviewProductsAdapter
import co.belvirex.app.checkout.utils.enums.CheckoutState
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.utils.extensions.setDefaultRippleTint
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.getViewModel
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commondomain.enums.payment.PaymentType
import co.belvirex.commonui.enums.AddressableActivities
import com.bumptech.glide.Glide

class ProcessingActivity : BaseActivity() {

    /**
     * Lazy, so the view model is first resolved inside onCreate, after super.onCreate has run.
     */
    private val viewModel : ProcessingViewModel by lazy { getViewModel() }
    private val referralNavigator = BelvirexBaseApplication.instance.referralFeature.referralNavigator
    private lateinit var binding: ActivityProcessingBinding
    /**
     * Null until setupView runs. productsObserver uses a safe call, so a list delivered while this
     * is still null is ignored.
     */
    private var adapter: ReviewProductsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProcessingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The as? cast means a missing or differently typed extra passes null to setup instead of
        // throwing.
        viewModel.setup(intent.getSerializableExtra("paymentType") as? PaymentType)

        // Observers are registered before setupView creates the adapter, which is why the adapter
        // field is nullable.
        setupObservers()
        setupView()
        setupClicks()
    }

    private fun setupView() {
        adapter = ReviewProductsAdapter(Glide.with(this))
        binding.productsRecyclerView.adapter = adapter
        binding.continueButton.setDefaultRippleTint()
    }

    private fun setupClicks() {
        binding.continueButton.setSafeOnClickListener {
            // Read once so that the value logged and the branch taken below always agree.
            val showReviewDialog = viewModel.shouldShowReviewDialog()
            viewModel.logInAppReviewPrompted(showReviewDialog)

            // Contact sharing takes priority over the review prompt, and this branch does not
            // finish the activity itself.
            if (viewModel.shouldAutoPresentContactSharing()) {
                referralNavigator.navigateToReferralActivity(this)
            } else if (showReviewDialog) {
                val manager = InAppReviewsManager(this)
                // Both callbacks are finish, so the screen closes whichever callback the manager
                // invokes.
                manager.requestReviewFlow(
                    this,
                    { finish() },
                    { finish() }
                )
            } else {
                finish()
            }
        }
    }

    private fun setupObservers() {
        setupObserver(viewModel.errorLiveEvent to ::errorObserver)

        setupObserver(viewModel.userErrorLiveEvent to ::userErrorObserver)

        setupObserver(viewModel.productsLiveData to ::productsObserver)

        setupObserver(viewModel.checkoutStateLiveData to ::checkoutStateObserver)

        setupObserver(viewModel.showSecurePaymentChallengeLiveData to ::nextActionObserver)
    }

    fun errorObserver(resId: Int) {
        DialogHelper.showErrorDialog(
            this,
            resId,
            { finishWithError() })
    }

    fun userErrorObserver(message: String) {
        DialogHelper.showErrorDialog(
            this,
            message,
            { finishWithError() })
    }

    /**
     * RESULT_CANCELED replaces any RESULT_OK already set by a COMPLETE or OUT_OF_STOCK state.
     */
    fun finishWithError() {
        setResult(RESULT_CANCELED)
        finish()
    }

    fun productsObserver(products: List<CartItem>) {
        adapter?.products = products
    }

    /**
     * PROCESSING hides the icon, list and button and shows the spinner. COMPLETE and OUT_OF_STOCK
     * reverse that and differ only in icon, texts and button label. Both set RESULT_OK, so the
     * result code alone does not tell them apart. Any other state leaves the screen as it is.
     */
    fun checkoutStateObserver(state: CheckoutState) {
        when (state) {
            CheckoutState.PROCESSING -> {
                binding.processingIcon.gone()
                binding.productsRecyclerView.gone()
                binding.progressBar.visible()
                binding.processingTitle.text = getString(R.string.checkout_processing_title)
                binding.processingSubtitle.text = getString(R.string.checkout_processing_subtitle)
                binding.continueButton.gone()
            }
            CheckoutState.COMPLETE -> {
                binding.processingIcon.visible()
                binding.productsRecyclerView.visible()
                binding.progressBar.gone()
                binding.processingIcon.setImageResource(co.belvirex.app.checkout.R.drawable.ic_check)
                binding.processingTitle.text = getString(R.string.checkout_completed_title)
                binding.processingSubtitle.text = getString(R.string.checkout_completed_message)
                binding.continueButton.setText(R.string.cart_continue_shopping)
                binding.continueButton.visible()
                setResult(RESULT_OK)
            }
            CheckoutState.OUT_OF_STOCK -> {
                binding.processingIcon.visible()
                binding.productsRecyclerView.visible()
                binding.progressBar.gone()
                binding.processingIcon.setImageResource(co.belvirex.app.checkout.R.drawable.ic_warning)
                binding.processingTitle.text = getString(R.string.checkout_out_of_stock_title)
                binding.processingSubtitle.text = getString(R.string.checkout_out_of_stock_subtitle)
                binding.continueButton.setText(R.string.checkout_review_cart)
                binding.continueButton.visible()
                setResult(RESULT_OK)
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Opens the challenge activity for result with request code 1063, passing the URL and a
     * localized title as extras, using a scene transition animation.
     */
    fun nextActionObserver(nextActionUrl: String) {
        val title = getString(R.string.checkout_three_d_secure_authentication)

        packageName?.let { packageName ->
            startActivityForResult(
                AddressableActivities.CHECKOUT_CHALLENGE_ACTIVITY
                    .getIntentFor(packageName).apply {
                        putExtra("url", nextActionUrl)
                        putExtra("title", title)
                    },
                1063,
                ActivityOptions.makeSceneTransitionAnimation(this).toBundle()
            )
        }
    }
}
