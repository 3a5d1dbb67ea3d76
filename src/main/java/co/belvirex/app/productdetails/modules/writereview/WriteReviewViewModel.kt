/*
 * Validates a review form and posts it for the product set by init. Results are exposed as
 * observable streams: an error resource id, a loading flag and a success event. submitClicked
 * checks the fields in a fixed order and stops at the first failure. Only valid input reaches
 * postReview, which builds a Review and calls the repository inside viewModelScope. With a null
 * product postReview does nothing, so init has to run before submitting.
 */
package co.belvirex.app.productdetails.modules.writereview

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.models.Review
import co.belvirex.app.productdetails.utils.repositories.productreview.ProductReviewRepository
import co.belvirex.app.productdetails.utils.repositories.productreview.ProductReviewRepositoryInterface
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.utilities.LogHelperInterface
import com.shopify.buy3.Storefront
import kotlinx.coroutines.launch

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, which
 * ViewModelProvider(this) in the activity needs.
 */
class WriteReviewViewModel(
    private val productReviewRepository: ProductReviewRepositoryInterface = ProductReviewRepository,
    private val logger: LogHelperInterface = LogHelper
) : ViewModel() {

    /**
     * Stays null until init is called, and postReview skips posting while it is null.
     */
    var product: Storefront.Product? = null

    val errorLiveEvent: SingleLiveEvent<Int> = SingleLiveEvent()
    val progressLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val successMessageLiveEvent: SingleLiveEvent<Unit> = SingleLiveEvent()

    fun init(product: Storefront.Product) {
        this.product = product
    }

    fun submitClicked(
        rating: Float,
        name: String,
        email: String,
        title: String,
        message: String
    ) {
        // Only the first failing check is reported, and the return stops the post.
        getErrorIfFieldIsInvalid(name, email, title)?.let {
            errorLiveEvent.postValue(it)
            return
        }

        postReview(rating, name, email, title, message)
    }

    /**
     * The order decides which error is shown. A blank email gives the empty-email error, never the
     * invalid one. Name "Ann" with email "ann@" gives the invalid-email id. The message is never
     * checked, so it may be empty.
     */
    private fun getErrorIfFieldIsInvalid(name: String, email: String, title: String): Int? {
        return when {
            name.isBlank() -> co.belvirex.app.R.string.product_details_review_error_empty_name
            email.isBlank() -> co.belvirex.app.R.string.common_error_empty_email
            !isValidEmail(email) -> co.belvirex.app.R.string.common_error_invalid_email
            title.isBlank() -> co.belvirex.app.R.string.product_details_review_error_title
            else -> null
        }
    }

    private fun postReview(
        rating: Float,
        name: String,
        email: String,
        title: String,
        message: String
    ) {
        val review =
            Review(
                title = title,
                user = name,
                content = message,
                score = rating,
                email = email
            )

        product?.let {
            // The loading flag is set before the coroutine starts, and hideLoading runs after the
            // try/catch whether the post succeeded or failed.
            showLoading()
            viewModelScope.launch {
                try {
                    // Suspends until the repository returns. Any Exception it throws skips the
                    // success event and goes to the catch, which posts a generic retry error.
                    productReviewRepository.postReview(review, it)
                    successMessageLiveEvent.call()
                } catch (exception: Exception) {
                    logger.logError(LogHelper.getTAG(this), "Error posting review", exception)
                    errorLiveEvent.postValue(co.belvirex.app.R.string.common_try_again_error)
                }
                hideLoading()
            }
        }
    }

    private fun showLoading() {
        // postValue hands the value to the main thread, so it applies later, not at once.
        progressLiveData.postValue(true)
    }

    private fun hideLoading() {
        progressLiveData.postValue(false)
    }

    private fun isValidEmail(email: String): Boolean {
        // matches requires the whole string to fit the pattern, not just part of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
