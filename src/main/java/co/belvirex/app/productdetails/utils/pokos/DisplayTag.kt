/*
 * Label holder whose text, text colour and background colour are all optional.
 */
package co.belvirex.app.productdetails.utils.pokos

data class DisplayTag(
    val displayName: String? = null,
    val textColor: Int? = null,
    val backgroundColor: Int? = null
)
