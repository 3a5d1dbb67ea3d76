package co.belvirex.app.utils.pokos.viewobjects

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/** An object found in a photo: what it is, its centre (fractions of the photo) and the link to its offers. */
data class PhotoSearchProduct(
    val label: String,
    val center: Pair<Double, Double>,
    val offers: String,
) : Parcelable {
    /** The link to the object's offers. */
    val productsLink: String
        get() = offers

    /** The object a marker on the photo stands for. */
    val reference: PhotoSearchProduct
        get() = this

    /**
     * Read back in this order: label, x, y, offers.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeDouble(center.first)
        parcel.writeDouble(center.second)
        parcel.writeString(offers)
    }

    override fun describeContents() = 0

    /**
     * Named CREATOR, so the class gets the static CREATOR field that Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<PhotoSearchProduct> {
        /**
         * Arguments are evaluated left to right, so the pair reads x then y; null strings become
         * empty.
         */
        override fun createFromParcel(parcel: Parcel) = PhotoSearchProduct(
            parcel.readString().orEmpty(), parcel.readDouble() to parcel.readDouble(), parcel.readString().orEmpty()
        )

        override fun newArray(size: Int) = arrayOfNulls<PhotoSearchProduct>(size)
    }
}

/** A photo and the objects found in it. */
data class PhotoSearchResult(
    val imageUri: Uri,
    val products: List<PhotoSearchProduct>,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(imageUri, flags)
        parcel.writeTypedList(products)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PhotoSearchResult> {
        /**
         * A null image uri throws here; a null product list becomes empty.
         */
        override fun createFromParcel(parcel: Parcel) = PhotoSearchResult(
            parcel.readParcelable(Uri::class.java.classLoader)!!,
            parcel.createTypedArrayList(PhotoSearchProduct).orEmpty()
        )

        override fun newArray(size: Int) = arrayOfNulls<PhotoSearchResult>(size)
    }
}
