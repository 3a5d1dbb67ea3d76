/*
 * Receives a tap on the order summary row's notes field.
 */
package co.belvirex.app.checkout.utils.listeners

interface SummaryListener {
    fun notesClicked()
}
