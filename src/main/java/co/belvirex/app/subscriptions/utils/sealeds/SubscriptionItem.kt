package co.belvirex.app.subscriptions.utils.sealeds

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import co.belvirex.app.models.recharge.Subscription

/** A row of the subscriptions list: a section header, or a subscription. */
sealed class SubscriptionItem {
    /**
     * Holds resource ids only: the background colour, the title text and the icon.
     */
    data class Header(@ColorRes val backgroundColor: Int, @StringRes val title: Int, @DrawableRes val icon: Int) : SubscriptionItem()

    /**
     * One subscription per row.
     */
    data class Cell(val subscription: Subscription) : SubscriptionItem()
}
