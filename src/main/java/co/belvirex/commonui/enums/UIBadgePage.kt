package co.belvirex.commonui.enums

/**
 * The screens that show product badges.
 */
enum class UIBadgePage {
    /**
     * Pages on which product badges are shown.
     */
    PRODUCT_DETAILS,
    LIST_OF_PRODUCTS
}
