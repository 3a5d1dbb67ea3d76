/*
 * A collection-list entry read from the settings JSON and passed between screens as a Parcelable.
 * It nests further entries to any depth through subItems, and the parcel code recurses over them.
 */
package co.belvirex.commondomain.settings

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** An entry of the collection list: a collection, or a sub-menu of entries ([subItems]). */
data class NavigationItem(
    @SerializedName("title") @Expose val title: String? = null,
    @SerializedName("collectionId") @Expose val collectionId: Long? = null,
    @SerializedName("imageUrl") @Expose val imageUrl: String? = null,
    @SerializedName("showTitle") @Expose val showTitle: Boolean? = null,
    @SerializedName("subItems") @Expose val subItems: List<NavigationItem>? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // writeValue keeps a null collection id or showTitle distinct from a real value. readValue
        // with the cast restores the null.
        parcel.writeValue(collectionId)
        parcel.writeString(imageUrl)
        parcel.writeValue(showTitle)
        // Each child is written through its own writeToParcel. A null list reads back as null from
        // createTypedArrayList.
        parcel.writeTypedList(subItems)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<NavigationItem> {
        /**
         * Reads in write order. subItems uses this same CREATOR, so nested entries rebuild
         * recursively.
         */
        override fun createFromParcel(parcel: Parcel) = NavigationItem(
            title = parcel.readString(),
            collectionId = parcel.readValue(Long::class.java.classLoader) as? Long,
            imageUrl = parcel.readString(),
            showTitle = parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            subItems = parcel.createTypedArrayList(CREATOR),
        )

        override fun newArray(size: Int): Array<NavigationItem?> = arrayOfNulls(size)
    }
}
