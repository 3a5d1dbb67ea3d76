/*
 * Single-method callback that receives the order the shopper selected.
 */
package co.belvirex.app.order.utils.llisteners

import co.belvirex.commondomain.commerce.BelvirexOrder

interface OnOrderClickListener {
    fun onOrderClick(order: BelvirexOrder)
}
