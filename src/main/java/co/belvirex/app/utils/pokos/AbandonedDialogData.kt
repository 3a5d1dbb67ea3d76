package co.belvirex.app.utils.pokos

/** The abandoned-cart reminder: its title, message and discount code, if any. */
data class AbandonedDialogData(
    val title: String,
    val message: String,
    val discountCode: String? = null,
)
