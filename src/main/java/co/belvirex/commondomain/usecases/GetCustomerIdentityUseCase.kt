/*
 * Reads the current customer from the user repository and copies their email, first name and id
 * into a custom block identity. It returns null when the repository has no user.
 */
package co.belvirex.commondomain.usecases

import co.belvirex.commondomain.commerce.BelvirexCustomer
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import co.belvirex.commondomain.pokos.customblock.CustomBlockCustomerIdentity

import javax.inject.Inject

class GetCustomerIdentityUseCase @Inject constructor(private val userRepository: UserRepositoryInterface) {
    suspend operator fun invoke(): CustomBlockCustomerIdentity? {
        val user: BelvirexCustomer? = userRepository.getUser()
        return user?.let { CustomBlockCustomerIdentity(user.email, user.firstName, user.id) }
    }
}
