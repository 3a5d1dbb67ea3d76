/*
 * Gson model of one review that can also travel through Android Parcels; the nested user is
 * written inline by its own writeToParcel and read back through YotpoUserReview's creator, so the
 * two classes must keep their field order in step.
 */
package co.belvirex.app.productdetails.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class YotpoReview(

    @Expose
    @SerializedName("title")
    val title: String,

    @Expose
    @SerializedName("user")
    val user: YotpoUserReview,

    @Expose
    @SerializedName("content")
    val content: String,

    @Expose
    @SerializedName("verified_buyer")
    val verifiedBuyer: Boolean,

    @Expose
    @SerializedName("score")
    val score: Float,
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them; the !! throws if a null
     * string was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        YotpoUserReview.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readFloat(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        user.writeToParcel(parcel, flags)
        parcel.writeString(content)
        // The Boolean is stored as an int, 1 for true, and the read side treats any non-zero value
        // as true.
        parcel.writeInt(if (verifiedBuyer) 1 else 0)
        parcel.writeFloat(score)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YotpoReview> {

        override fun createFromParcel(parcel: Parcel): YotpoReview {
            return YotpoReview(parcel)
        }

        override fun newArray(size: Int): Array<YotpoReview?> {
            return arrayOfNulls(size)
        }
    }
}
