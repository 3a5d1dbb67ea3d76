package co.belvirex.commondomain.models

/** A category related to a product list, shown as a chip above it. */
data class RelatedCategory(
    val title: String,
    val handle: String? = null,
    val id: String? = null,
    val backgroundColor: String? = null,
)
