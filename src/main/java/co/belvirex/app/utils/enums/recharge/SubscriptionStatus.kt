package co.belvirex.app.utils.enums.recharge

import androidx.annotation.PluralsRes
import co.belvirex.app.R
import com.google.gson.annotations.SerializedName

/** The state of a Recharge subscription. */
enum class SubscriptionStatus {
    /**
     * Gson needs these exact uppercase names. Any other value leaves the field null.
     */
    @SerializedName("ACTIVE") ACTIVE,
    @SerializedName("CANCELLED") CANCELLED,
    @SerializedName("EXPIRED") EXPIRED,
}

/** The state of a Recharge charge. */
enum class ChargeStatus {
    /**
     * Gson needs these exact uppercase names. Any other value leaves the field null.
     */
    @SerializedName("QUEUED") QUEUED,
    @SerializedName("SKIPPED") SKIPPED,
    @SerializedName("SUCCESS") SUCCESS,
}

/** The unit of a subscription's delivery interval, with its "every N units" wording. */
enum class OrderIntervalUnit(@PluralsRes val quantityStringRes: Int) {
    /**
     * Recharge's units come in lowercase. Each plural gives the "every N units" text.
     */
    @SerializedName("day") DAY(R.plurals.subscriptions_days),
    @SerializedName("week") WEEK(R.plurals.subscriptions_weeks),
    @SerializedName("month") MONTH(R.plurals.subscriptions_months),
}
