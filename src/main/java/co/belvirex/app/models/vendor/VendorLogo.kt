package co.belvirex.app.models.vendor

/** How a vendor logo lines up in its place. */
enum class VendorLogoAlignment {
    /**
     * START is the alignment a VendorLogo gets when none is given.
     */
    START,
    CENTER,
    END,
}

/** A vendor's logo image. */
data class VendorLogo(
    val name: String,
    val url: String,
    val alignment: VendorLogoAlignment = VendorLogoAlignment.START,
)
