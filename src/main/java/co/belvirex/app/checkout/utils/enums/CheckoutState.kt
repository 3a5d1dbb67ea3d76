package co.belvirex.app.checkout.utils.enums

/** Where the order stands on the processing screen. */
enum class CheckoutState {
    /**
     * The order is still being placed. The other two values end processing.
     */
    PROCESSING,
    COMPLETE,
    OUT_OF_STOCK,
}
