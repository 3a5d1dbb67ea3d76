/*
 * Pairs a payment method's icon resource with its display text.
 */
package co.belvirex.commonuicompose.data

data class PaymentMethod(
    val icon: Int,
    val text: String
)
