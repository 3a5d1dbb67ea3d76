/*
 * Builds a horizontal row of reviews followed by one "view all" item. Review holders get their
 * width once, when they are created.
 */
package co.belvirex.app.productdetails.utils.adapters

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.Review
import co.belvirex.app.productdetails.utils.viewHolders.UserReviewViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.ViewAllUserReviewViewHolder

/**
 * Converted with screen density: at density 2.0 this removes 96 px, so a 1080 px wide screen gives
 * 984 px wide review cards.
 */
const val RIGHT_MARGIN_DP = 48f

/**
 * The product page's row of [reviews] (each a screen wide less [RIGHT_MARGIN_DP], so the next one shows), ending in
 * a "view all" item of layout [viewType] that runs [action].
 */
class UserReviewAdapter(
    private val context: Context,
    private val reviews: List<Review>,
    @LayoutRes private val viewType: Int,
    private val action: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = reviews.size + 1

    /**
     * Only the last position, the one equal to reviews.size, is the view-all item.
     */
    override fun getItemViewType(position: Int): Int = if (position < reviews.size) REVIEW else VIEW_ALL

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == REVIEW) {
            UserReviewViewHolder(parent).apply {
                val metrics = context.resources.displayMetrics
                itemView.layoutParams.width = metrics.widthPixels - (RIGHT_MARGIN_DP * metrics.density).toInt()
            }
        } else {
            // this.viewType is the layout from the constructor; the bare viewType here is the
            // adapter's REVIEW or VIEW_ALL code.
            ViewAllUserReviewViewHolder(action, parent, this.viewType)
        }

    /**
     * The view-all holder is left unbound, since its action and layout are fixed when it is
     * created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? UserReviewViewHolder)?.setupView(reviews[position], showShortReview = true)
    }

    private companion object {
        const val REVIEW = 0
        const val VIEW_ALL = 1
    }
}
