/*
 * Shows a single user review. The user name, title and body are parsed as HTML before display. The
 * holder also sets the star rating and shows the verified badge only for verified buyers.
 */
package co.belvirex.app.productdetails.utils.viewHolders

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.Review
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemReviewBinding
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.visible

class UserReviewViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_review, false)) {

    private val binding = ItemReviewBinding.bind(itemView)

    /**
     * This is the line cap applied when a short review is requested.
     */
    private val defaultShortReviewMaxLines = 3

    fun setupView(review: Review, showShortReview: Boolean = false) {
        binding.apply {
            userName.text = fromHtml(review.user)
            reviewTitle.text = fromHtml(review.title)
            ratingBar.rating = review.score
            if (review.verifiedBuyer) {
                verifiedIcon.visible()
            } else {
                verifiedIcon.gone()
            }
            reviewContent.apply {
                text = fromHtml(review.content)
                // When showShortReview is true, the body is limited to three lines. When it is
                // false, this method leaves maxLines untouched.
                if (showShortReview) maxLines = defaultShortReviewMaxLines
            }
        }
    }

    /**
     * From API 24 (N) the flagged overload runs with FROM_HTML_MODE_LEGACY, which matches the
     * older one-argument parsing. Below that level only the deprecated overload exists, hence the
     * suppression.
     */
    @Suppress("DEPRECATION")
    private fun fromHtml(htmlText: String): Spanned =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(htmlText)
        }
}
