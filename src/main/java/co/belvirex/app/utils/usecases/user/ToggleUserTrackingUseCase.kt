package co.belvirex.app.utils.usecases.user

import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.branch.BranchIntegrationHelperInterface
import co.belvirex.app.utils.helpers.PreferencesHelperInterface

/**
 * Remembers the shopper's data opt-out and tells the analytics tracker, which stops or resumes third-party tracking.
 */
class ToggleUserTrackingUseCase(
    private val analyticsHelper: AnalyticsInterface,
    private val preferencesHelper: PreferencesHelperInterface,
    @Suppress("unused") private val branchIntegrationHelper: BranchIntegrationHelperInterface,
) : ToggleUserTrackingUseCaseInterface {

    override fun invoke(isOptedOut: Boolean) {
        // The choice is saved before analytics is told. A call with the same value is simply
        // applied again.
        preferencesHelper.setOptedOutOfThirdPartyTracking(isOptedOut)
        analyticsHelper.setIsOptedOutOfTracking(isOptedOut)
    }
}
