package co.belvirex.analyticsmodels

import android.os.Parcel
import android.os.Parcelable

/**
 * The product an analytics event is about, passed along with the screens that log it.
 */
data class ProductAnalyticsModel(
    val productId: String?,
    val title: String?,
) : Parcelable {

    /**
     * Fields are written in constructor order; createFromParcel reads them back in the same order,
     * so the two must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productId)
        parcel.writeString(title)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ProductAnalyticsModel> {
        override fun createFromParcel(parcel: Parcel) = ProductAnalyticsModel(parcel.readString(), parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<ProductAnalyticsModel>(size)
    }
}
