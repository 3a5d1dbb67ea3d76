/*
 * Records which related-category chip opened a product list, and from which category, and parcels
 * the five fields one by one. The getters below only rename the stored fields.
 */
package co.belvirex.commondomain.models.filter

import android.os.Parcel
import android.os.Parcelable

/** The related category (chip) a product list was opened from, and the category that showed it. */
data class RelatedCategoryData(
    val relatedCategorySourceTitle: String? = null,
    val relatedCategorySourceId: String? = null,
    val relatedCategoryFilterTitle: String? = null,
    val relatedCategoryFilterId: String? = null,
    val relativePosition: Int? = null,
) : Parcelable {
    /**
     * Read-only aliases that each return the matching stored field unchanged, e.g.
     * relatedCategoryName returns relatedCategoryFilterTitle.
     */
    val originalCategoryName get() = relatedCategorySourceTitle
    val originalCategoryId get() = relatedCategorySourceId
    val relatedCategoryName get() = relatedCategoryFilterTitle
    val relatedCategoryId get() = relatedCategoryFilterId
    val position get() = relativePosition

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(relatedCategorySourceTitle)
        parcel.writeString(relatedCategorySourceId)
        parcel.writeString(relatedCategoryFilterTitle)
        parcel.writeString(relatedCategoryFilterId)
        // writeValue keeps a null position as null, which writeInt could not do.
        parcel.writeValue(relativePosition)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<RelatedCategoryData> {
        /**
         * Reads the four strings in write order, then the position. The cast gives null when no
         * Int was stored.
         */
        override fun createFromParcel(parcel: Parcel) = RelatedCategoryData(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int
        )

        override fun newArray(size: Int) = arrayOfNulls<RelatedCategoryData>(size)
    }
}
