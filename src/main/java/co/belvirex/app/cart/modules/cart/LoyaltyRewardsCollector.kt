/*
 * Mirrors each emitted loyalty flag into the rewards-button state and asks the loyalty repository
 * to check redemption only on a switch to true, logging a failure instead of rethrowing.
 */
package co.belvirex.app.cart.modules.cart

import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.utilities.extensions.kotlin.orFalse
import kotlinx.coroutines.flow.FlowCollector

internal class LoyaltyRewardsCollector(private val model: CartViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Read before the overwrite below, so repeated true emissions skip the check.
        val loyaltyEnabledLastValue = model.shouldShowMyRewardsButton.value.orFalse()
        model.shouldShowMyRewardsButton.value = value
        if (value && !loyaltyEnabledLastValue) {
            try {
                model.loyaltyRepository.checkRedemption()
            } catch (exception: Exception) {
                model.logger.logError(with(LogHelper) { model.TAG }, "failed to check loyalty rewards", exception)
            }
        }
    }
}
