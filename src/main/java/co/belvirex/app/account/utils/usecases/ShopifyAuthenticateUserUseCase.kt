package co.belvirex.app.account.utils.usecases

import co.belvirex.commondomain.commerce.BelvirexCustomer
import co.belvirex.commondomain.interfaces.UserRepositoryInterface

import javax.inject.Inject

/**
 * Handles authenticating the user with Shopify
 */
class ShopifyAuthenticateUserUseCase @Inject constructor(
    private val userRepository: UserRepositoryInterface
) {

    /**
     * @param email The email to use when authenticating the user.
     * @param password The password to use when authenticating the user.
     */
    suspend operator fun invoke(email: String, password: String): BelvirexCustomer {
        // Nothing is caught here. Any failure, such as rejected credentials, reaches the caller
        // exactly as the repository throws it.
        return userRepository.authenticateUser(
            email = email,
            password = password
        )
    }
}
