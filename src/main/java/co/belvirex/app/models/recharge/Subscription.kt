/*
 * Models a customer's Recharge subscriptions and charges as read from the API, and lets a
 * subscription travel between screens as a Parcelable. Parceling goes through Gson: the whole
 * object is written as one JSON string and parsed back. queuedCharge and skippedCharge have no
 * serialized names, so they travel under their property names. ChargesAndSubscriptions pairs the
 * two lists.
 */
package co.belvirex.app.models.recharge

import android.os.Parcel
import android.os.Parcelable
import co.belvirex.app.utils.enums.recharge.ChargeStatus
import co.belvirex.app.utils.enums.recharge.OrderIntervalUnit
import co.belvirex.app.utils.enums.recharge.SubscriptionStatus
import co.belvirex.utilities.extensions.kotlin.strings.rechargeToUserFriendlyDateFormat
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A Recharge subscription of the customer, with its next queued and skipped charges. */
data class Subscription(
    @Expose @SerializedName("id") val id: Int? = null,
    @Expose @SerializedName("address_id") val addressId: Int? = null,
    @Expose @SerializedName("status") val status: SubscriptionStatus? = null,
    @Expose @SerializedName("product_title") val productTitle: String? = null,
    @Expose @SerializedName("variant_title") val variantTitle: String? = null,
    @Expose @SerializedName("shopify_product_id") val shopifyProductId: String? = null,
    @Expose @SerializedName("shopify_variant_id") val shopifyVariantId: String? = null,
    @Expose @SerializedName("quantity") var quantity: Int = 1,
    @Expose @SerializedName("price") val price: Double? = null,
    @Expose @SerializedName("order_interval_frequency") var orderIntervalFrequency: Int? = null,
    @Expose @SerializedName("charge_interval_frequency") var chargeIntervalFrequency: Int? = null,
    @Expose @SerializedName("order_interval_unit") val orderIntervalUnit: OrderIntervalUnit? = null,
    @Expose @SerializedName("next_charge_scheduled_at") val nextChargeScheduledAt: String? = null,
    @Expose @SerializedName("image_url") val imageUrl: String? = null,
    val queuedCharge: Charge? = null,
    val skippedCharge: Charge? = null,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Subscription> {
        /**
         * Reads back the single JSON string that writeToParcel wrote and rebuilds the subscription
         * from it.
         */
        override fun createFromParcel(source: Parcel): Subscription = Gson().fromJson(source.readString(), Subscription::class.java)

        override fun newArray(size: Int): Array<Subscription?> = arrayOfNulls(size)
    }
}

/** A scheduled Recharge charge. */
data class Charge(
    @Expose @SerializedName("id") val id: Int,
    @Expose @SerializedName("status") val status: ChargeStatus? = null,
    @Expose @SerializedName("scheduled_at") val scheduledAt: String? = null,
    @Expose @SerializedName("subscription_ids") val subscriptionIds: List<Int>? = null,
) {
    /**
     * Returns null when scheduledAt is null; otherwise it formats the raw Recharge date for
     * display.
     */
    fun userFriendlyScheduledDate(): String? = scheduledAt?.rechargeToUserFriendlyDateFormat()
}

/**
 * Both lists default to empty, so a caller can iterate them without null checks.
 */
data class ChargesAndSubscriptions(
    val charges: List<Charge> = emptyList(),
    val subscriptions: List<Subscription> = emptyList(),
)
