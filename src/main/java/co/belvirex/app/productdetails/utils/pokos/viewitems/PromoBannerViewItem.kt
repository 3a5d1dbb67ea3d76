/*
 * Plain banner text and colour ints, with no id or block type.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

data class PromoBannerViewItem(
    val text: String,
    val textColorInt: Int,
    val backgroundColorInt: Int
)
