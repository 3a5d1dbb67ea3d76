/*
 * Shows one subscription row: product image, capitalised title, total price and either the next
 * billing date or an inactive notice. bind accepts any SubscriptionItem but only a Cell supplies
 * data. Any other variant passes null, which clears the row to defaults. The bound subscription is
 * kept in a field so the click handler from init reports the current one.
 */
package co.belvirex.app.subscriptions.utils.viewholders

import android.view.ViewGroup
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.subscriptions.R
import co.belvirex.app.subscriptions.databinding.ItemSubscriptionBinding
import co.belvirex.app.subscriptions.utils.listeners.SubscriptionListener
import co.belvirex.app.subscriptions.utils.sealeds.SubscriptionItem
import co.belvirex.app.utils.enums.recharge.SubscriptionStatus
import co.belvirex.app.utils.extensions.applyThemedProductImageAspectRatio
import co.belvirex.app.utils.extensions.getAsCurrency
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import co.belvirex.utilities.extensions.kotlin.strings.capitalizeWords
import co.belvirex.utilities.extensions.kotlin.strings.rechargeToUserFriendlyDateFormat

/**
 * The [SubscriptionViewHolder] to display a user's [Subscription] instance.
 */
class SubscriptionViewHolder(
    parent: ViewGroup,
    listener: SubscriptionListener
) : SubscriptionItemViewHolder(parent, R.layout.item_subscription) {

    // region Properties

    /**
     * View binding for this holder,
     */
    private val binding = ItemSubscriptionBinding.bind(itemView)

    /**
     * Stores the current subscription (if available)
     */
    private var subscription: Subscription? = null

    // endregion

    // region Init

    init {
        // This reads the field at click time, so no callback fires until a Cell with a
        // subscription has been bound.
        itemView.setOnClickListener {
            subscription?.let {
                listener.onSubscriptionClicked(subscription = it)
            }
        }
    }

    // endregion

    // region Private

    private fun setSubscription(value: Subscription?) {
        subscription = value

        with(binding) {
            image.setImageScale()
            // A null imageUrl is passed through unchanged to setUrlWithOwner.
            image.setUrlWithOwner(image.context, value?.imageUrl)
            image.applyThemedProductImageAspectRatio()

            itemName.text = value?.productTitle?.capitalizeWords()
            // A missing price or quantity becomes zero, e.g. price 12.5 with quantity 3 shows 37.5
            // as currency, and no quantity shows 0.
            val unitPrice: Double = value?.price.orZero()
            val quantity: Int = value?.quantity.orZero()
            val price: Double = unitPrice * quantity.toDouble()
            subscriptionPrice.text = price.getAsCurrency()

            // This checks the field set at the start of the method, which holds the same value. A
            // null subscription or any status other than ACTIVE shows the inactive text.
            nextBilling.text = if (subscription?.status == SubscriptionStatus.ACTIVE) {
                context.getString(
                    co.belvirex.app.R.string.subscriptions_next_billing_date,
                    value?.nextChargeScheduledAt?.rechargeToUserFriendlyDateFormat()
                )
            } else {
                ResourceRepository.getString(co.belvirex.app.R.string.subscriptions_inactive_subscription)
            }
        }
    }

    // endregion

    // region Public

    /**
     * Binds the associated [data] to this view holder.
     */
    override fun bind(data: SubscriptionItem) {
        // The safe cast yields null for non-Cell items instead of throwing.
        val subscriptionData = data as? SubscriptionItem.Cell
        setSubscription(subscriptionData?.subscription)
    }

    // endregion
}
