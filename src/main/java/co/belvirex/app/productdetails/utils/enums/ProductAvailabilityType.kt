/*
 * Lists the three availability states a product can have.
 */
package co.belvirex.app.productdetails.utils.enums

enum class ProductAvailabilityType {
    AVAILABLE,
    NOTIFY_WHEN_AVAILABLE,
    OUT_OF_STOCK
}
