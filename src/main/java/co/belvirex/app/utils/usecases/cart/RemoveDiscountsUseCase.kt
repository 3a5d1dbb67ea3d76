/*
 * Hands discount removal straight to the checkout repository, which defaults to the shared
 * CheckoutRepository object, and returns its nullable checkout unchanged.
 */
package co.belvirex.app.utils.usecases.cart

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface

/**
 * Removes every discount code from the cart's checkout.
 */
class RemoveDiscountsUseCase(private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository) {
    suspend operator fun invoke(): Checkout? = checkoutRepository.removeDiscounts()
}
