/*
 * Receives a tap on the checkout's selected store row.
 */
package co.belvirex.app.checkout.utils.listeners

interface SelectedStoreListener {
    fun selectedStoreClicked()
}
