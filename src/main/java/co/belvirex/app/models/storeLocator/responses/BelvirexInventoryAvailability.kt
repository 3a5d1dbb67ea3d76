package co.belvirex.app.models.storeLocator.responses

import com.google.gson.annotations.SerializedName

/** When an item can be picked up at a store. */
enum class BelvirexInventoryAvailability {
    @SerializedName("same_day") SAME_DAY,
    @SerializedName("tomorrow") TOMORROW,
    /**
     * These JSON values start with a digit, so they map to spelled-out constants.
     */
    @SerializedName("3_5_days") THREE_TO_FIVE_DAYS,
    @SerializedName("5_7_days") FIVE_TO_SEVEN_DAYS,
    @SerializedName("7_10_days") SEVEN_TO_TEN_DAYS,
}
