/*
 * Gson and Parcelable model holding a reviewer's display name; YotpoReview embeds it in its own
 * parcel by calling writeToParcel and CREATOR.createFromParcel directly.
 */
package co.belvirex.app.productdetails.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class YotpoUserReview(

    @Expose
    @SerializedName("display_name")
    val displayName: String,
) : Parcelable {

    /**
     * Reads the single string that writeToParcel wrote; a null name in the parcel makes the !!
     * throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YotpoUserReview> {
        override fun createFromParcel(parcel: Parcel): YotpoUserReview {
            return YotpoUserReview(parcel)
        }

        override fun newArray(size: Int): Array<YotpoUserReview?> {
            return arrayOfNulls(size)
        }
    }
}
