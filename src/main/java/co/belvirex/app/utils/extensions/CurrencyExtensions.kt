package co.belvirex.app.utils.extensions

import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import java.math.BigDecimal

/** The amount as currency text in the selected currency (`$12.50`). */
fun BigDecimal.asCurrency(): String =
    MultiCurrencyRepository.formatCurrency(this, MultiCurrencyRepository.getCurrentSelectedCurrency())

/** The amount as currency text, or null when it isn't a number. */
fun Double.getAsCurrency(): String? = takeIf { !it.isNaN() && !it.isInfinite() }?.toBigDecimal()?.asCurrency()
