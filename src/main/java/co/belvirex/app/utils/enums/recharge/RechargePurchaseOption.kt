/*
 * Purchase options Recharge reports for a product; Gson maps each JSON string named below onto its
 * constant.
 */
package co.belvirex.app.utils.enums.recharge

import com.google.gson.annotations.SerializedName

enum class RechargePurchaseOption {
    @SerializedName("onetime")
    ONE_TIME,

    @SerializedName("subscription")
    SUBSCRIPTION,

    @SerializedName("subscription_and_onetime")
    SUBSCRIPTION_AND_ONE_TIME,
}
