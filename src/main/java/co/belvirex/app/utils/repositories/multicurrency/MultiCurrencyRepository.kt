package co.belvirex.app.utils.repositories.multicurrency

import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.commondomain.commerce.BelvirexShop
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * The currency prices are shown in: the one of the shop's default country.
 */
object MultiCurrencyRepository {

    private var selectedCurrency: String? = null

    fun getCurrentSelectedCurrency(): String =
        selectedCurrency ?: ShopifyStoreRepository.shop?.defaultCountry?.currencyCode
            ?: BelvirexShop.DEFAULT_CURRENCY_ISO_CODE

    fun setCurrentSelectedCurrency(currencyCode: String?) {
        selectedCurrency = currencyCode
    }

    /** [amount] as text in [currencyCode] (symbol and fraction digits of the currency). */
    fun formatCurrency(amount: BigDecimal, currencyCode: String): String {
        val format = NumberFormat.getCurrencyInstance(Locale.US)
        runCatching { Currency.getInstance(currencyCode) }.getOrNull()?.let {
            format.currency = it
            format.maximumFractionDigits = it.defaultFractionDigits.coerceAtLeast(0)
            format.minimumFractionDigits = it.defaultFractionDigits.coerceAtLeast(0)
        }
        return format.format(amount)
    }
}
