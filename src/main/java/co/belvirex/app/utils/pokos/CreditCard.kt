/*
 * Holds a payment card's number, holder name, expiry and security code, plus its last four digits
 * and a card icon.
 */
package co.belvirex.app.utils.pokos

data class CreditCard(
    val number: String,
    val firstName: String,
    val lastName: String,
    val expiryMonth: String,
    val expiryYear: String,
    val verificationCode: String,
) {
    val lastFourDigits: String
        get() = number.takeLast(4)

    val cardImage: Int?
        get() = co.belvirex.app.R.drawable.ic_credit_card
}
