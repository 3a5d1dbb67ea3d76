package co.belvirex.app.models.vendor

/** Where a vendor logo is shown. */
enum class VendorLogoLocation {
    COLLECTION,
    PRODUCT_DETAILS,
}
