/*
 * Maps the addresses and response envelopes of the Recharge API through Gson's snake_case names,
 * and converts a Recharge address to and from the app's BelvirexAddress. The two conversions
 * mirror each other except where the types differ. The numeric id becomes a string on the way in
 * and is parsed back on the way out. Null address1, country and countryCode become empty strings
 * on the way in.
 */
package co.belvirex.app.models.recharge

import co.belvirex.commondomain.commerce.BelvirexAddress
import com.google.gson.annotations.SerializedName

/** A Recharge customer's shipping address, as its API sends and takes it. */
data class RechargeAddress(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("customer_id") val customerId: Int? = null,
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    @SerializedName("address1") val address1: String? = null,
    @SerializedName("address2") val address2: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("province") val province: String? = null,
    @SerializedName("country") val country: String? = null,
    @SerializedName("country_code") val countryCode: String? = null,
    @SerializedName("zip") val zip: String? = null,
    @SerializedName("phone") val phone: String? = null,
) {
    /**
     * address, country and countryCode fall back to empty strings, so they are never null after
     * conversion. All other fields pass nulls through unchanged.
     */
    fun toBelvirexAddress() = BelvirexAddress(
        id = id?.toString(), firstName = firstName, lastName = lastName, address = address1.orEmpty(),
        address2 = address2, city = city, province = province, country = country.orEmpty(),
        countryCode = countryCode.orEmpty(), zip = zip, phone = phone,
    )

    companion object {
        // The string id is parsed back to an Int. For example, "123" gives 123, while "abc" or a
        // value beyond Int's range gives null, and the address then carries no id.
        fun from(address: BelvirexAddress, customerId: Int?) = RechargeAddress(
            id = address.id?.toIntOrNull(), customerId = customerId, firstName = address.firstName,
            lastName = address.lastName, address1 = address.address, address2 = address.address2, city = address.city,
            province = address.province, country = address.country, countryCode = address.countryCode,
            zip = address.zip, phone = address.phone,
        )
    }
}

/** The envelopes Recharge answers in: one object or a list under the resource's name. */
data class RechargeResponse(
    @SerializedName("customers") val customers: List<RechargeCustomer>? = null,
    @SerializedName("subscriptions") val subscriptions: List<Subscription>? = null,
    @SerializedName("subscription") val subscription: Subscription? = null,
    @SerializedName("charges") val charges: List<Charge>? = null,
    @SerializedName("charge") val charge: Charge? = null,
    @SerializedName("addresses") val addresses: List<RechargeAddress>? = null,
    @SerializedName("address") val address: RechargeAddress? = null,
    @SerializedName("products") val products: List<RechargeProduct>? = null,
)

/**
 * Only the id is read from a customer; Gson ignores any other fields in the JSON.
 */
data class RechargeCustomer(@SerializedName("id") val id: Int)

/** A product's subscription offer at Recharge. */
data class RechargeProduct(
    @SerializedName("shopify_product_id") val shopifyProductId: String? = null,
    @SerializedName("subscription_defaults") val subscriptionDefaults: SubscriptionDefaults? = null,
) {
    /**
     * Holds Recharge's default interval unit and the frequencies a subscription may choose from.
     */
    data class SubscriptionDefaults(
        @SerializedName("order_interval_unit") val orderIntervalUnit: String? = null,
        @SerializedName("order_interval_frequency_options") val orderIntervalFrequencyOptions: List<Int>? = null,
    )
}
