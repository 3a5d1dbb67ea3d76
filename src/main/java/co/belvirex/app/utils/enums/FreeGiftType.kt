/*
 * Two kinds of free-gift offer, told apart by name only.
 */
package co.belvirex.app.utils.enums

enum class FreeGiftType {
    GIFT_WITH_PURCHASE,
    FREE_GIFT_THRESHOLD,
}
