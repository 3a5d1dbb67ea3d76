package co.belvirex.commondomain.settings.enums

import com.google.gson.annotations.SerializedName

/** What a tap on a home block opens. */
enum class ActionEnum {
    /**
     * Each JSON string maps to one entry; under Gson an unknown string reads as null.
     */
    @SerializedName("webpage") WEB_PAGE,
    @SerializedName("product") PRODUCT,
    @SerializedName("collection") COLLECTION,
    @SerializedName("navigate") NAVIGATE,
}
