package co.belvirex.app.utils.usecases

import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.commondomain.interfaces.UserRepositoryInterface

/**
 * Signs the customer out: their Shopify access token is deleted and forgotten.
 */
class LogoutUseCase(
    private val userRepository: UserRepositoryInterface = UserRepository,
) {
    /**
     * All sign-out work happens in userRepository.logout, and anything it throws reaches the
     * caller.
     */
    suspend operator fun invoke() {
        userRepository.logout()
    }
}
