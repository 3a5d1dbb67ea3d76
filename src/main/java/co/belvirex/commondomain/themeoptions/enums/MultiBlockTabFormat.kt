package co.belvirex.commondomain.themeoptions.enums

import com.google.gson.annotations.SerializedName

/** How the home screen's tabs are laid out: fixed width, or scrollable. */
enum class MultiBlockTabFormat {
    /**
     * JSON "fixed" and "scrollable"; an unknown string reads as null.
     */
    @SerializedName("fixed") FIXED,
    @SerializedName("scrollable") SCROLLABLE,
}
