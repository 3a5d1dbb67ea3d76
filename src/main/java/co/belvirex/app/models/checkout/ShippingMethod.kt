package co.belvirex.app.models.checkout

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** A shipping rate as the shopper picks it, with its estimated delivery date (ISO) when known. */
data class ShippingMethod(
    val name: String,
    val estimatedDeliveryDate: String?,
    val shippingRate: ShippingRate,
    var isSelected: Boolean,
) {
    /** The estimated delivery date as the shopper reads it, e.g. "Arrives by Tue, Dec 15". */
    fun formattedEstimatedDeliveryDate(): String = estimatedDeliveryDate?.let { date ->
        runCatching { "Arrives by " + LocalDate.parse(date).format(DateTimeFormatter.ofPattern("EEE, MMM d", Locale.US)) }
            .getOrDefault(date)
    }.orEmpty()
}
