/*
 * Decides whether installment offers show and builds their logo and text. Checks go through
 * integration, which finds an enabled settings integration whose name equals a PaymentType's
 * paymentMethod. The text splits the price into four parts, rounded and formatted as currency.
 */
package co.belvirex.app.utils.repositories.installmentpayments

import co.belvirex.app.R
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.commondomain.enums.payment.PaymentType
import java.math.BigDecimal
import java.math.RoundingMode

interface InstallmentPaymentRepositoryInterface {
    fun shouldShowInstallmentPay(showWhenDefaultCurrencySelected: Boolean): Boolean
    fun getInstallmentProviderLogo(paymentMethod: String): Int?
    fun getInstallmentProviderText(price: BigDecimal, paymentType: PaymentType): String?
}

/**
 * Installment providers (Afterpay, Klarna, QuadPay, Sezzle, Affirm): on where the store's settings enable the
 * provider's integration (by its name); the price is split into four payments.
 */
object InstallmentPaymentRepository : InstallmentPaymentRepositoryInterface {

    private const val INSTALLMENTS = 4

    private fun integration(paymentMethod: String) =
        IntegrationHelper.integrationsFromSettings.firstOrNull { it.name == paymentMethod && it.enabled }

    /**
     * True when the caller allows the default currency or the selected currency differs from the
     * shop's default, and at least one payment type has an enabled integration.
     */
    override fun shouldShowInstallmentPay(showWhenDefaultCurrencySelected: Boolean): Boolean =
        (showWhenDefaultCurrencySelected || MultiCurrencyRepository.getCurrentSelectedCurrency() !=
            co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository.shop?.defaultCountry?.currencyCode) &&
            PaymentType.entries.any { integration(it.paymentMethod) != null }

    /**
     * Maps the name to a logo without checking that its integration is enabled.
     */
    override fun getInstallmentProviderLogo(paymentMethod: String): Int? =
        PaymentType.entries.firstOrNull { it.paymentMethod == paymentMethod }?.logoResource

    override fun getInstallmentProviderText(price: BigDecimal, paymentType: PaymentType): String? {
        integration(paymentType.paymentMethod) ?: return null
        // Example: 100.01 / 4 = 25.0025, rounded half up to two places gives 25.00.
        val installment = price.divide(BigDecimal(INSTALLMENTS), 2, RoundingMode.HALF_UP)
        return ResourceRepository.getString(R.string.product_details_installments, INSTALLMENTS, installment.asCurrency())
    }
}
