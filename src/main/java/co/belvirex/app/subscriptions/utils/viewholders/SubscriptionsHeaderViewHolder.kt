package co.belvirex.app.subscriptions.utils.viewholders

import android.view.ViewGroup
import co.belvirex.app.subscriptions.R
import co.belvirex.app.subscriptions.databinding.ItemSubscriptionsHeaderBinding
import co.belvirex.app.subscriptions.utils.sealeds.SubscriptionItem
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.commonandroid.extensions.getCompatColor

/**
 * The [SubscriptionsHeaderViewHolder] to display the header for the subscriptions view.
 */
class SubscriptionsHeaderViewHolder(
    parent: ViewGroup
) : SubscriptionItemViewHolder(parent, R.layout.item_subscriptions_header) {

    // region Properties

    /**
     * View binding for this holder,
     */
    private val binding = ItemSubscriptionsHeaderBinding.bind(itemView)

    // endregion

    // region Public

    /**
     * Binds the associated [data] to this view holder.
     */
    override fun bind(data: SubscriptionItem) {
        // Data that is not a Header changes nothing, so a recycled holder keeps its previous
        // colour, title and icon.
        val header = data as? SubscriptionItem.Header
        header?.let {
            with(binding) {
                // backgroundColor is a colour resource, resolved through this view's context.
                headerCard.setCardBackgroundColor(context.getCompatColor(it.backgroundColor))
                headerLabel.text = ResourceRepository.getString(it.title)
                headerIcon.setImageResource(it.icon)
            }
        }
    }

    // endregion
}
