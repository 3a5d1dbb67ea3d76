/*
 * Base for the block view items, pairing an id with an integer view type.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

abstract class PDPBlockViewItem(
    open val id: String,
    open val viewType: Int
)
