package co.belvirex.app.account.utils.usecases

import co.belvirex.analyticsmodels.ProductAnalyticsModel
import co.belvirex.commondomain.commerce.BelvirexCustomer
import co.belvirex.commondomain.interfaces.UserRepositoryInterface

import com.belvirex.tracker.events.AccountCreateSource

import javax.inject.Inject

/**
 * Handles creating the user and then authenticating the same user with Shopify
 */
class ShopifyCreateUserAndAuthenticateUseCase @Inject constructor(
    private val userRepository: UserRepositoryInterface,
    private val shopifyAuthenticateUserUseCase: ShopifyAuthenticateUserUseCase
) {

    /**
     * @param firstName The firstName to use when creating the user.
     * @param lastName The lastName to use when creating the user.
     * @param email The email to use when creating the user.
     * @param password The password to use when creating the user.
     * @param source The source provided for the account creation
     * @param sourceProduct The product provided for the account creation
     */
    suspend operator fun invoke(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        source: AccountCreateSource,
        sourceProduct: ProductAnalyticsModel?
    ): BelvirexCustomer {
        // The result of creation is not used. If createCustomer throws, no sign-in is attempted
        // and the exception reaches the caller.
        userRepository.createCustomer(
            firstName = firstName,
            lastName = lastName,
            email = email,
            password = password,
            source = source,
            sourceProduct = sourceProduct
        )
        // Signs in with the same credentials just used for creation. If this call fails, the
        // account already exists but the user is not signed in.
        return shopifyAuthenticateUserUseCase(
            email = email,
            password = password
        )
    }
}
