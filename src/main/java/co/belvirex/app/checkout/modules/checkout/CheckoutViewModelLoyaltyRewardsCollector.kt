package co.belvirex.app.checkout.modules.checkout

import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.LogHelper.TAG
import co.belvirex.utilities.extensions.kotlin.orFalse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Calls checkRedemption only when the rewards button goes from hidden to shown,
 * so the old value of [CheckoutViewModel.shouldShowMyRewardsButton] is read before updating it
 */
internal class CheckoutViewModelLoyaltyRewardsCollector(
    private val viewModel: CheckoutViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // A null current value counts as hidden, so the first true emission triggers a redemption
        // check.
        val previousValue = viewModel.shouldShowMyRewardsButton.value.orFalse()

        try {
            if (value && !previousValue) {
                viewModel.loyaltyRepository.checkRedemption()
            }

            // Stored only after checkRedemption returns; if it throws, the old value stays and the
            // next true emission retries the check.
            viewModel.shouldShowMyRewardsButton.value = value
        } catch (exception: Exception) {
            LogHelper.logError(
                viewModel.TAG,
                "failed to check loyalty rewards", exception
            )
        }
    }
}
