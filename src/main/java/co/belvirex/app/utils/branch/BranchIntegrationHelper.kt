package co.belvirex.app.utils.branch

import android.app.Application
import co.belvirex.app.utils.helpers.BuildConfigUtil

interface BranchIntegrationHelperInterface {
    val isEnabled: Boolean
}

/**
 * Branch deep links and attribution, on when the build enables them. The Branch SDK is not part of this build, so
 * nothing is sent.
 */
class BranchIntegrationHelper(
    @Suppress("unused") private val application: Application,
    private val buildConfigUtil: BuildConfigUtil = BuildConfigUtil(),
) : BranchIntegrationHelperInterface {
    /**
     * This is read from the build config on every access, and no state is kept here.
     */
    override val isEnabled: Boolean
        get() = buildConfigUtil.branchEnabled
}
