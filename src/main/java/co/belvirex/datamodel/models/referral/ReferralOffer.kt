/*
 * Makes a referral offer parcelable by writing its details as a Serializable and its link as a
 * string.
 */
package co.belvirex.datamodel.models.referral

import android.os.Parcel
import android.os.Parcelable

/**
 * The offer a shopper shares with friends, and the shopper's referral link.
 */
data class ReferralOffer(
    val offerDetails: ReferralOfferDetails?,
    val referralLink: String?,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The creator reads the fields back in this same order, so both must change together.
        dest.writeSerializable(offerDetails)
        dest.writeString(referralLink)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReferralOffer> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel): ReferralOffer =
                ReferralOffer(source.readSerializable() as? ReferralOfferDetails, source.readString())

            override fun newArray(size: Int): Array<ReferralOffer?> = arrayOfNulls(size)
        }
    }
}
