package co.belvirex.commondomain.pokos.usergating

/** The texts of the dialog that asks the user to sign in before going on. */
data class GatedLoginData(
    val title: String,
    val message: String,
    val createAccountText: String,
    val signInText: String,
    val imageUrl: String?,
    val cartPaymentType: co.belvirex.commondomain.enums.payment.PaymentType? = null,
)
