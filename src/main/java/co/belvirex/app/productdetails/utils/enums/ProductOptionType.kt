/*
 * Lists the three kinds of product option this package distinguishes.
 */
package co.belvirex.app.productdetails.utils.enums

enum class ProductOptionType {
    COLORED_PRODUCT,
    SISTER_PRODUCT,
    PRODUCT
}
