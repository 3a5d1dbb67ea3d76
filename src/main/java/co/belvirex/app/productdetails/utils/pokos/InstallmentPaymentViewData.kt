/*
 * Pairs an installment payment message with an Int image value.
 */
package co.belvirex.app.productdetails.utils.pokos

class InstallmentPaymentViewData(
    val message: String,
    val image: Int,
)
