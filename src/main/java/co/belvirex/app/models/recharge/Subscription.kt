package co.belvirex.app.models.recharge

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A Recharge subscription of the customer. */
data class Subscription(
    @Expose @SerializedName("id") val id: Int,
    @Expose @SerializedName("address_id") val addressId: Int? = null,
    @Expose @SerializedName("status") val status: String? = null,
    @Expose @SerializedName("product_title") val productTitle: String? = null,
    @Expose @SerializedName("variant_title") val variantTitle: String? = null,
    @Expose @SerializedName("shopify_variant_id") val shopifyVariantId: String? = null,
    @Expose @SerializedName("quantity") val quantity: Int? = null,
    @Expose @SerializedName("price") val price: String? = null,
    @Expose @SerializedName("order_interval_frequency") val orderIntervalFrequency: String? = null,
    @Expose @SerializedName("order_interval_unit") val orderIntervalUnit: String? = null,
    @Expose @SerializedName("next_charge_scheduled_at") val nextChargeScheduledAt: String? = null,
    val skippedCharge: Charge? = null,
)

/** A scheduled Recharge charge. */
data class Charge(
    @Expose @SerializedName("id") val id: Int,
    @Expose @SerializedName("status") val status: String? = null,
    @Expose @SerializedName("scheduled_at") val scheduledAt: String? = null,
    @Expose @SerializedName("total_price") val totalPrice: String? = null,
    @Expose @SerializedName("subscription_ids") val subscriptionIds: List<Int>? = null,
)

data class ChargesAndSubscriptions(
    val charges: List<Charge> = emptyList(),
    val subscriptions: List<Subscription> = emptyList(),
)
