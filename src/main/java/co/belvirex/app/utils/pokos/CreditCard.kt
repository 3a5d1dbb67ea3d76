package co.belvirex.app.utils.pokos

data class CreditCard(
    val number: String,
    val firstName: String,
    val lastName: String,
    val expiryMonth: String,
    val expiryYear: String,
    val verificationCode: String,
)
