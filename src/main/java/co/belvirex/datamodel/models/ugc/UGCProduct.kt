package co.belvirex.datamodel.models.ugc

data class UGCProduct(
    val id: String?,
    val name: String?,
    val imageUrl: String?,
)
