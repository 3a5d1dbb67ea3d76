package co.belvirex.app.account.utils.usecases

import co.belvirex.app.models.settings.integrations.multipass.MultipassIntegration
import co.belvirex.commondomain.commerce.BelvirexCustomer
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.belvirex.tracker.events.AccountCreateSource
import javax.inject.Inject
import javax.inject.Named

/**
 * Signs the customer in, with the merchant's identity provider when the store has one, else with Shopify, then
 * runs the steps that follow a sign-in.
 */
class AuthenticateUserUseCase @Inject constructor(
    private val onAuthenticationUseCase: OnAuthenticationUseCase,
    @Named("IDP") private val multipassIntegration: MultipassIntegration?,
    private val multipassMerchantIDPAuthenticateUserUseCase: MultipassMerchantIDPAuthenticateUserUseCase,
    private val shopifyAuthenticateUserUseCase: ShopifyAuthenticateUserUseCase,
) {
    suspend operator fun invoke(email: String, password: String, source: AccountCreateSource): BelvirexCustomer {
        // A null integration, or one without a merchant identity provider, signs in with Shopify.
        val customer = if (multipassIntegration?.isMerchantIDPConfigured().orFalse()) {
            multipassMerchantIDPAuthenticateUserUseCase(email, password)
        } else {
            shopifyAuthenticateUserUseCase(email, password)
        }
        // Runs only after sign-in returns, so a failed sign-in skips the post-sign-in steps and
        // the exception reaches the caller.
        onAuthenticationUseCase(customer, source)
        return customer
    }
}
