/*
 * Shows a product's full review list as one scrolling list: a header row at position 0, then one
 * row per review. Assigning productWithReview rebinds every row; the header holder gets the whole
 * product with the write-review listener, and each review row gets a single review.
 */
package co.belvirex.app.productdetails.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.productdetails.utils.listeners.WriteReviewListener
import co.belvirex.app.productdetails.utils.viewHolders.ReviewHeaderViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.UserReviewViewHolder
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

class AllReviewsAdapter(private val listener: WriteReviewListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every assignment, including null, triggers a full rebind, since the setter cannot tell what
     * changed.
     */
    var productWithReview: ProductWithReview? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (ReviewsViewType.fromValue(viewType)) {
            ReviewsViewType.HEADER -> ReviewHeaderViewHolder(parent)
            ReviewsViewType.VIEW -> UserReviewViewHolder(parent)
        }
    }

    override fun getItemCount(): Int {
        // The extra row is the header, so it is counted even when there are no reviews to show.
        return productWithReview?.productReview?.reviews?.size.orZero() + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 becomes HEADER, so 3 reviews give view types 0, 1, 1, 1 for positions 0
        // to 3.
        return ReviewsViewType.fromValue(position).value
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // While no product is set, nothing is bound, not even the header.
        val productReview = productWithReview ?: return
        // The header takes position 0, so review rows are offset by one: position 1 shows
        // reviews[0] and position 3 shows reviews[2].
        when (viewHolder) {
            is UserReviewViewHolder -> viewHolder.setupView(
                productReview.productReview.reviews[position - 1]
            )
            is ReviewHeaderViewHolder -> viewHolder.setupView(
                productReview,
                listener
            )
        }
    }
}
