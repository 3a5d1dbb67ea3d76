/*
 * Shows a product's reviews in a list and lets the user open a review-writing screen. The product
 * and its first reviews arrive as an intent extra and are handed to the view model, whose live
 * data then drives the adapter and a progress indicator. Scrolling down to the end of the list
 * asks the view model for the next page. The adapter's write-review callback starts a new activity
 * with the product.
 */
package co.belvirex.app.productdetails.modules.reviews

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import co.belvirex.app.R
import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.productdetails.databinding.ActivityReviewsBinding
import co.belvirex.app.productdetails.modules.writereview.WriteReviewActivity
import co.belvirex.app.productdetails.utils.adapters.AllReviewsAdapter
import co.belvirex.app.productdetails.utils.listeners.WriteReviewListener
import co.belvirex.commonandroid.extensions.recyclerview.onScrolled
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar
import com.shopify.buy3.Storefront

class ReviewsActivity : BaseToolbarActivity() {

    private val viewModel by lazy {
        ViewModelProvider(this)[ReviewsViewModel::class.java]
    }

    private lateinit var binding: ActivityReviewsBinding
    private var adapter: AllReviewsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReviewsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        processIntent()
        registerObservers()
        setupView()
    }

    private fun processIntent() {
        val product = intent.getParcelableExtra<ProductWithReview>("product_with_reviews")
        // Without the extra the view model is never initialised, so the list stays empty.
        viewModel.init(product ?: return)
    }

    private fun setupView() {
        setupToolbar(binding.toolbar, R.string.product_details_reviews)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        adapter = AllReviewsAdapter(object : WriteReviewListener {
            override fun onWriteReviewClicked(productWithReview: ProductWithReview) {
                showWriteReview(productWithReview.product)
            }
        })
        with(binding.recyclerView) {
            adapter = this@ReviewsActivity.adapter

            // Only downward scrolls (positive dY) can trigger a page load, and the view model
            // ignores calls while a page is already loading.
            onScrolled { _, _, dY ->
                if (dY > 0) {
                    (layoutManager as? LinearLayoutManager)?.apply {
                        // The bottom is reached when the visible children plus the first visible
                        // position cover every item: 5 visible from position 15 with 20 items
                        // gives 20 >= 20.
                        val isAtBottom =
                            childCount + findFirstVisibleItemPosition() >= itemCount

                        if (isAtBottom) {
                            viewModel.loadMoreReviews()
                        }
                    }
                }
            }
        }
    }

    private fun registerObservers() {
        with(viewModel) {
            setupObserver(productWithReviewLiveData to ::productWithReviewObserver)
            setupObserver(progressLiveData to ::progressObserver)
        }
    }

    fun productWithReviewObserver(productWithReview: ProductWithReview) {
        // Assigning the whole object replaces what the adapter shows, and each later page arrives
        // as the full list of reviews loaded so far.
        adapter?.productWithReview = productWithReview
    }

    fun progressObserver(isLoading: Boolean) {
        if (isLoading) binding.progressIndicator.visible() else binding.progressIndicator.gone()
    }

    private fun showWriteReview(product: Storefront.Product) {
        val intent = Intent(this, WriteReviewActivity::class.java)
        // The write-review screen receives only the Storefront product, under the "product" key.
        intent.putExtra("product", product)
        startActivity(intent)
    }
}
