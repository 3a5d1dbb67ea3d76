/*
 * Runs the screen where the user writes a product review. It reads a starting rating and a product
 * from the intent, sends the form values to WriteReviewViewModel on submit, and reacts to the view
 * model's error, progress and success streams. onCreate must inflate the binding before
 * processIntent, because processIntent writes to the rating bar and initialises the view model.
 * Observers are attached last.
 */
package co.belvirex.app.productdetails.modules.writereview

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.productdetails.databinding.ActivityWriteReviewBinding
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import com.shopify.buy3.Storefront

class WriteReviewActivity : BaseToolbarActivity() {

    /**
     * ViewModelProvider(this) ties the instance to this activity, so the same view model survives
     * configuration changes. The lazy delegate means it is first fetched in processIntent or
     * setupObservers.
     */
    private val viewModel: WriteReviewViewModel by lazy {
        ViewModelProvider(this).get(WriteReviewViewModel::class.java)
    }

    /**
     * Starting value of the rating bar when the intent has no Float under "product_review".
     */
    private val defaultRating: Float = 5F
    private lateinit var binding: ActivityWriteReviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWriteReviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        processIntent()
        setupView()
        setupObservers()
    }

    private fun processIntent() {
        with(intent) {
            // The safe cast turns a missing extra, or one of another type, into null, so the
            // rating falls back to 5.
            binding.ratingBar.rating =
                getSerializableExtra("product_review") as? Float ?: defaultRating
            (getSerializableExtra("product") as? Storefront.Product)?.let {
                viewModel.init(it)
            }
        }
    }

    private fun setupView() {
        setupToolbar(binding.toolbar, co.belvirex.app.R.string.product_details_review_write)
        binding.submitButton.setSafeOnClickListener {
            // Values are read at click time, so the view model gets whatever the fields hold when
            // the button is pressed.
            with(binding) {
                viewModel.submitClicked(
                    ratingBar.rating,
                    nameInputField.text,
                    emailInputField.text,
                    titleInputField.text,
                    messageInputField.text
                )
            }
        }
    }

    private fun setupObservers() {
        with(viewModel) {
            // Error values are string resource ids, which errorObserver shows in a dialog.
            setupObserver(errorLiveEvent to ::errorObserver)
            setupObserver(progressLiveData to ::progressObserver)
            setupSingleEventObserver(successMessageLiveEvent to ::successMessageObserver)
        }
    }

    private fun errorObserver(messageResource: Int) {
        DialogHelper.showErrorDialog(this, messageResource)
    }

    private fun progressObserver(isLoading: Boolean) {
        // Shows the indicator while the view model reports true and hides it on false.
        binding.progressIndicator.setVisible(isLoading)
    }

    private fun successMessageObserver() {
        // Both the positive button and any other dismissal call finish, so the screen closes
        // however the dialog is left.
        DialogHelper.showAlertDialog(
            context = this,
            message = getString(co.belvirex.app.R.string.product_details_review_success_title),
            positiveListener = {
                finish()
            },
            onDismissListener = {
                finish()
            }
        )
    }
}
