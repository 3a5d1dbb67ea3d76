package co.belvirex.app.utils.pokos.viewobjects

/** A product option (size, colour ...) of the quick-open picker with its values. */
data class QuickOpenProductOptionViewItem(
    val name: String,
    val values: List<QuickOpenProductOptionValueViewItem>,
)

/** One value of a product option: whether it is selected and whether a variant with it can be bought. */
data class QuickOpenProductOptionValueViewItem(
    val optionName: String,
    val name: String,
    val isSelected: Boolean = false,
    val isAvailableForPurchase: Boolean = true,
    val isValidVariant: Boolean = true,
)
