package co.belvirex.app.utils.repositories.multicurrency

import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.commondomain.commerce.BelvirexCountry
import co.belvirex.commondomain.commerce.BelvirexShop
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * The currency prices are shown in: the one of the country (market) the user picked, else of the shop's default
 * country.
 */
interface MultiCurrencyRepositoryInterface {
    fun getCurrentSelectedCurrency(): String

    fun formatCurrency(amount: BigDecimal, currencyCode: String): String
}

object MultiCurrencyRepository : MultiCurrencyRepositoryInterface {

    /**
     * Can be set apart from the country through setCurrentSelectedCurrency, so it may differ from
     * the selected country's currency.
     */
    private var selectedCurrency: String? = null
    private var selectedCountry: BelvirexCountry? = null

    /** The market prices and carts are in: the picked country, else the shop's default country. */
    fun getCurrentSelectedCountry(): BelvirexCountry? = selectedCountry ?: ShopifyStoreRepository.shop?.defaultCountry

    /** Switches the market to [country] and prices to its currency. */
    fun setCurrentSelectedCountry(country: BelvirexCountry) {
        selectedCountry = country
        // Every country switch resets the currency to the country's own, replacing any currency
        // set on its own.
        selectedCurrency = country.currencyCode
    }

    /**
     * Falls back to the shop's default country's currency, then to the app-wide default code, so
     * it is never null.
     */
    override fun getCurrentSelectedCurrency(): String =
        selectedCurrency ?: ShopifyStoreRepository.shop?.defaultCountry?.currencyCode
            ?: BelvirexShop.DEFAULT_CURRENCY_ISO_CODE

    fun setCurrentSelectedCurrency(currencyCode: String?) {
        selectedCurrency = currencyCode
    }

    /** [amount] as text in [currencyCode] (symbol and fraction digits of the currency). */
    override fun formatCurrency(amount: BigDecimal, currencyCode: String): String {
        // The US locale fixes grouping and decimal marks whatever the device locale. Only the
        // currency changes them.
        val format = NumberFormat.getCurrencyInstance(Locale.US)
        // An unknown code leaves the format's US dollar currency in place instead of failing.
        runCatching { Currency.getInstance(currencyCode) }.getOrNull()?.let {
            format.currency = it
            // defaultFractionDigits is -1 for currencies without minor units and is clamped to 0.
            // JPY gets 0 digits and USD gets 2.
            format.maximumFractionDigits = it.defaultFractionDigits.coerceAtLeast(0)
            format.minimumFractionDigits = it.defaultFractionDigits.coerceAtLeast(0)
        }
        return format.format(amount)
    }
}
