package co.belvirex.datamodel.models.ugc

/** Where a product is tagged on a UGC photo, in the photo's pixels. */
data class UGCAnchor(
    val x: Int?,
    val y: Int?,
)
