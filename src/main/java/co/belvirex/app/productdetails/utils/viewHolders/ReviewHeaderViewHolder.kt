/*
 * Fills the review list header for one product: title, average-rating stars, a pluralised line
 * with the count and rating, the product image and a write-review button. setupView splits
 * ProductWithReview into its product and review parts. When the button is tapped it passes the
 * whole pair back to WriteReviewListener.
 */
package co.belvirex.app.productdetails.utils.viewHolders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemReviewHeaderBinding
import co.belvirex.app.productdetails.utils.listeners.WriteReviewListener
import co.belvirex.app.utils.extensions.applyThemedProductImageAspectRatio
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.shopify.formattedTitle
import co.belvirex.app.utils.extensions.shopify.image
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

class ReviewHeaderViewHolder(
    parent: ViewGroup,
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_review_header, false)) {

    private val binding = ItemReviewHeaderBinding.bind(itemView)

    fun setupView(productWithReview: ProductWithReview, listener: WriteReviewListener) {
        val (product, review) = productWithReview
        val averageRating = review.averageRating
        binding.apply {
            productTitle.text = product.formattedTitle
            ratingBar.rating = averageRating
            // review.total both picks the plural form and fills the first format argument, and
            // averageRating fills the second. For example, a total of 1 selects the "one" form in
            // English.
            ratingInfo.text = itemView.context.resources.getQuantityString(
                co.belvirex.app.R.plurals.product_details_rating_info,
                review.total,
                review.total,
                averageRating
            )
            image.apply {
                // Unlike the carousel holder, this loads the image with the view's context instead
                // of a shared RequestManager.
                setUrlWithOwner(context, product.image)
                applyThemedProductImageAspectRatio()
                setImageScale()
            }
            writeReviewButton.setSafeOnClickListener {
                // The listener gets the original pair, not just the product, so it can read both
                // the product and its review data.
                listener.onWriteReviewClicked(productWithReview)
            }
        }
    }
}
