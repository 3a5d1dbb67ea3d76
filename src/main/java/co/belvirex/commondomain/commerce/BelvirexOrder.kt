/*
 * Immutable summary of a past order: when it was processed, the item titles, the total with its
 * currency code, and a status link.
 */
package co.belvirex.commondomain.commerce

import java.math.BigDecimal
import org.joda.time.DateTime

data class BelvirexOrder(
    val processedAt: DateTime,
    val lineItemTitles: List<String>,
    val totalPrice: BigDecimal,
    val currencyIsoCode: String,
    val statusUrl: String
)
