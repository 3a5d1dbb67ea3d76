/*
 * Fills the reviews block from a full bind or a ReviewsLoaded payload. A bind with no review data
 * hides all three panels. Otherwise setupReviews shows one of two things: a short list of reviews
 * with an aggregated score, or an "add first review" rating bar. Taps on the rating bar, on "view
 * all" or on a review item go back to the listener.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup

import co.belvirex.app.models.Review
import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockReviewsBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.adapters.UserReviewAdapter
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ReviewsViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.utilities.extensions.kotlin.generics.safeLet

import com.shopify.buy3.Storefront

internal class ReviewsViewHolder(parent: ViewGroup, private val listener: PDPStateListener) :
    PDPBlockViewHolder(parent, R.layout.item_block_reviews),
    PDPPayloadHandler {

    private val binding = ItemBlockReviewsBinding.bind(this.itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        (block as? ReviewsViewItem)?.let { item ->
            if (item.productWithReviews == null) {
                binding.reviewsPanel.gone()
                binding.addFirstReviewPanel.gone()
                binding.aggregatedReviewInfo.gone()
            } else {
                setupReviews(item.productWithReviews)
            }
        }
    }

    override fun handlePayload(payload: PDPPayload) {
        (payload as? PDPPayload.ReviewsLoaded)?.let {
            setupReviews(payload.productWithReviews)
        }
    }

    private fun setupReviews(productWithReviews: ProductWithReview?) {
        // A missing review object and a missing list are both treated as having no reviews.
        val reviews: List<Review> = productWithReviews?.productReview?.reviews ?: emptyList()

        if (reviews.isEmpty()) {
            // This also runs when the product is null, and then the rating bar ignores every tap.
            showAddFirstReview(productWithReviews?.product)
            return
        }

        showReviews(reviews, productWithReviews)

        // Only the total and the average rating are passed to safeLet, and the aggregated panel is
        // made visible only inside its block.
        safeLet(productWithReviews?.productReview?.total, productWithReviews?.productReview?.averageRating) { totalReviews, averageScore ->
            showAggregatedInfo(totalReviews, averageScore)
        }
    }

    private fun showAddFirstReview(product: Storefront.Product?) {
        binding.reviewsPanel.gone()
        binding.addFirstReviewPanel.visible()

        // Each call replaces the previous listener, so the listener always uses the latest
        // product.
        binding.firstReviewRatingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            if (fromUser && product != null) {
                // Resets the bar so it shows empty after the write-review screen opens. This reset
                // fires the listener again with fromUser false, and the fromUser check keeps that
                // second call from opening the screen twice.
                ratingBar.rating = 0f
                listener.openWriteReview(rating, product)
            }
        }
    }

    private fun showReviews(reviews: List<Review>, productWithReview: ProductWithReview?) {
        binding.addFirstReviewPanel.gone()
        binding.reviewsPanel.visible()

        binding.viewAllReviews.setSafeOnClickListener {
            openAllReviews(productWithReview)
        }

        // A new adapter is built on every call. The "view all" button and each review item both
        // lead to openAllReviews.
        binding.reviewsRecyclerView.adapter = UserReviewAdapter(
            context,
            reviews.toList(),
            viewType = R.layout.item_view_all_user_review,
            action = { openAllReviews(productWithReview) }
        )
    }

    private fun showAggregatedInfo(totalReviews: Int, averageScore: Float) {
        // Formats with the default locale to one decimal place, e.g. 4.25 gives "4.3", or "4,3" in
        // a locale that uses a comma.
        val average = String.format("%.1f", averageScore)

        binding.aggregatedReviewInfo.visible()
        binding.averageScore.text = average
        binding.totalReviews.text = context.resources.getQuantityString(
            co.belvirex.app.R.plurals.product_details_reviews_quantity,
            totalReviews,
            totalReviews
        )
        // toInt truncates, so an average of 4.9 selects the plural form and the spoken number for
        // 4.
        binding.ratingBarAverage.contentDescription =
            context.resources.getQuantityString(
                co.belvirex.app.R.plurals.a11y_rating_bar_average,
                averageScore.toInt(),
                averageScore.toInt()
            )
        binding.ratingBarAverage.rating = averageScore
    }

    private fun openAllReviews(productWithReviews: ProductWithReview?) {
        productWithReviews?.let {
            listener.openReviews(it)
        }
    }
}
