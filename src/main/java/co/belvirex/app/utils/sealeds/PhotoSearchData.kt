/*
 * Carries photo search input between screens as a Parcelable: either search results with their
 * view source, or an image URL.
 */
package co.belvirex.app.utils.sealeds

import android.os.Parcel
import android.os.Parcelable
import co.belvirex.app.utils.pokos.viewobjects.PhotoSearchResult
import com.belvirex.tracker.events.ProductViewSource

/** What the photo search results show: a searched photo's results, or the objects of an image at a URL. */
sealed class PhotoSearchData : Parcelable {
    data class PhotoResults(val photoSearchResult: PhotoSearchResult, val source: ProductViewSource?) : PhotoSearchData()

    data class ImageUrl(val imageUrl: String) : PhotoSearchData()

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        when (this) {
            is PhotoResults -> {
                // A leading 0 marks PhotoResults and 1 marks ImageUrl; fields must be read back in
                // the order they are written here.
                parcel.writeInt(0)
                parcel.writeParcelable(photoSearchResult, flags)
                parcel.writeSerializable(source)
            }
            is ImageUrl -> {
                parcel.writeInt(1)
                parcel.writeString(imageUrl)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<PhotoSearchData> {
        @Suppress("DEPRECATION")
        override fun createFromParcel(parcel: Parcel): PhotoSearchData = if (parcel.readInt() == 0) {
            PhotoResults(
                parcel.readParcelable(PhotoSearchResult::class.java.classLoader)!!,
                parcel.readSerializable() as? ProductViewSource
            )
        } else {
            // A null string becomes an empty URL.
            ImageUrl(parcel.readString().orEmpty())
        }

        override fun newArray(size: Int) = arrayOfNulls<PhotoSearchData>(size)
    }
}
