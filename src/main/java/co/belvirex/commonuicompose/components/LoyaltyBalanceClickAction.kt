/*
 * Wraps a callback as a no-argument function that forwards each call.
 */
package co.belvirex.commonuicompose.components

internal class LoyaltyBalanceClickAction(
    private val onLoyaltyBalanceClicked: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onLoyaltyBalanceClicked()
    }
}
