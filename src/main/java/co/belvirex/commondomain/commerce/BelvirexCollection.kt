/*
 * Describes one store collection and makes it Parcelable by hand. writeToParcel and CREATOR must
 * keep the same field order, since nothing in the parcel names the fields. A collection read back
 * from a parcel gets the defaults for anything not written.
 */
package co.belvirex.commondomain.commerce

import android.os.Parcel
import android.os.Parcelable

/**
 * A product collection of the store.
 */
data class BelvirexCollection(
    val id: String,
    val title: String? = null,
    val handle: String? = null,
    val imageUrl: String? = null,
    val isPlusSize: Boolean = false,
    val imageTagVariantMetafield: String? = null,
    val lowestCostVariantMetafield: Boolean? = null,
    /** The values of the metafields asked for with the collection, by key (not parcelled). */
    val customMetafields: Map<String, String>? = null,
) : Parcelable {
    /** The title to show. */
    val displayTitle: String
        get() = title.orEmpty()

    /**
     * This order is the parcel layout. createFromParcel reads id, title, handle, imageUrl, the
     * flag, the variant tag and the nullable Boolean in exactly this sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(handle)
        parcel.writeString(imageUrl)
        // The flag goes as 1 or 0, and the reader treats any non-zero int as true.
        parcel.writeInt(if (isPlusSize) 1 else 0)
        parcel.writeString(imageTagVariantMetafield)
        // writeValue keeps null apart from false, which a plain int could not.
        parcel.writeValue(lowestCostVariantMetafield)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<BelvirexCollection> {
        /**
         * readString is nullable, so a missing id comes back as an empty string.
         */
        override fun createFromParcel(parcel: Parcel) = BelvirexCollection(
            parcel.readString().orEmpty(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readInt() != 0, parcel.readString(), parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        )

        override fun newArray(size: Int) = arrayOfNulls<BelvirexCollection>(size)
    }
}
