package co.belvirex.app.utils.usecases.cart

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface

/**
 * Applies a discount code to the cart's checkout; a code the store refuses throws [UserException].
 */
class ApplyDiscountUseCase(private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository) {
    /**
     * Every failure comes out as UserException. One that already is a UserException is rethrown as
     * is. Any other is wrapped, keeping only its message.
     */
    suspend operator fun invoke(code: String): Checkout =
        checkoutRepository.applyDiscount(code).getOrElse { error ->
            throw error as? UserException ?: UserException(error.message)
        }
}
