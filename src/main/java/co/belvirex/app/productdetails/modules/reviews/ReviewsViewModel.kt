/*
 * Holds a product with its loaded reviews and fetches further pages of reviews on demand. The
 * current product and review list are read back from the live data value rather than stored
 * separately. progressLiveData also serves as the guard against overlapping requests. Each
 * successful page is appended to the reviews already loaded and published as a new
 * ProductWithReview.
 */
package co.belvirex.app.productdetails.modules.reviews

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.productdetails.utils.repositories.productreview.ProductReviewRepository
import co.belvirex.app.productdetails.utils.repositories.productreview.ProductReviewRepositoryInterface
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.shopify.buy3.Storefront

class ReviewsViewModel(
    private val productReviewRepository: ProductReviewRepositoryInterface = ProductReviewRepository,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper
) : ViewModel() {

    val productWithReviewLiveData = MutableLiveData<ProductWithReview>()
    val progressLiveData = MutableLiveData<Boolean>()

    /**
     * Page 1 is taken to be in the initial value already. The counter is raised before each
     * request and lowered again on failure.
     */
    var page = 1

    private val product: Storefront.Product?
        get() = productWithReviewLiveData.value?.product

    private val productReview: ProductReview?
        get() = productWithReviewLiveData.value?.productReview

    private val isLoadingNextPage: Boolean
        get() = progressLiveData.value ?: false

    fun init(productWithReview: ProductWithReview) {
        productWithReviewLiveData.postValue(productWithReview)
    }

    fun loadMoreReviews() {
        if (isLoadingNextPage) return

        // Fetches only while fewer reviews are loaded than the reported total. With no review data
        // both sides fall back to zero, so nothing is fetched.
        if ((productReview?.reviews?.size).orZero() < (productReview?.total).orZero()) {
            val product = product ?: return
            val id = rawIdHelper.rawId(product)

            // The copy is taken now, so the success callback appends to the list as it was when
            // the request started.
            val allLoadedReviews = productReview?.reviews?.toMutableList() ?: mutableListOf()

            showLoading()

            productReviewRepository.fetchProductReviews(
                id, ++page, {
                    hideLoading()
                    allLoadedReviews.addAll(it.reviews)

                    productWithReviewLiveData.postValue(
                        ProductWithReview(
                            product,
                            it.copy(reviews = allLoadedReviews)
                        )
                    )
                }, {
                    page--
                    hideLoading()
                }
            )
        }
    }

    private fun showLoading() {
        progressLiveData.postValue(true)
    }

    private fun hideLoading() {
        progressLiveData.postValue(false)
    }
}
