/*
 * Forwards the key-value attribute pairs to the checkout repository exactly as given and does
 * nothing else.
 */
package co.belvirex.app.utils.usecases.cart

import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.commondomain.interfaces.UpdateCartAttributesUseCaseInterface
import javax.inject.Inject

/**
 * Sets the custom attributes of the cart's checkout.
 */
class UpdateCartAttributesUseCase @Inject constructor(
    private val checkoutRepository: CheckoutRepositoryInterface,
    @Suppress("unused") private val preferencesHelper: PreferencesHelperInterface,
) : UpdateCartAttributesUseCaseInterface {
    override suspend fun invoke(attributes: List<Pair<String, String>>?) {
        // A null list is passed through as null rather than turned into an empty list.
        checkoutRepository.updateAttributes(attributes)
    }
}
