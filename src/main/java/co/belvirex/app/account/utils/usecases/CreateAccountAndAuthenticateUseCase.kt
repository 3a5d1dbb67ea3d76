/*
 * Picks one of two account-creation paths according to the IDP-named Multipass integration. It
 * then runs the shared post-sign-in step and, when consent is true, passes the email on for
 * marketing. Only the second path receives the source and product.
 */
package co.belvirex.app.account.utils.usecases

import co.belvirex.analyticsmodels.ProductAnalyticsModel
import co.belvirex.app.models.settings.integrations.multipass.MultipassIntegration
import co.belvirex.commondomain.commerce.BelvirexCustomer
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.belvirex.tracker.events.AccountCreateSource
import javax.inject.Inject
import javax.inject.Named

/**
 * Creates the customer's account (with the merchant's identity provider when it creates accounts, else with
 * Shopify), signs them in, runs the steps that follow a sign-in and records their email for marketing.
 */
class CreateAccountAndAuthenticateUseCase @Inject constructor(
    private val onAuthenticationUseCase: OnAuthenticationUseCase,
    private val shopifyCreateUserAndAuthenticateUseCase: ShopifyCreateUserAndAuthenticateUseCase,
    @Named("IDP") private val multipassIntegration: MultipassIntegration?,
    private val multipassMerchantIDPCreateUserAndAuthenticateUseCase: MultipassMerchantIDPCreateUserAndAuthenticateUseCase,
    private val captureEmailForTrackingUseCase: CaptureEmailForTrackingUseCase,
) {
    suspend operator fun invoke(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        source: AccountCreateSource,
        sourceProduct: ProductAnalyticsModel?,
        consentedForMarketing: Boolean?,
    ): BelvirexCustomer {
        // orFalse turns a missing integration or a null answer into false, so without the
        // integration the second path always runs.
        val customer = if (multipassIntegration?.isMerchantIDPAccountCreationConfigured().orFalse()) {
            multipassMerchantIDPCreateUserAndAuthenticateUseCase(firstName, lastName, email, password)
        } else {
            shopifyCreateUserAndAuthenticateUseCase(firstName, lastName, email, password, source, sourceProduct)
        }
        // Runs for both paths once the account exists; if creation throws, this step and the
        // marketing step are skipped.
        onAuthenticationUseCase(customer, source)
        // A null consent counts as none, so the email is passed on only for an explicit true.
        if (consentedForMarketing.orFalse()) {
            captureEmailForTrackingUseCase(email)
        }
        return customer
    }
}
