package co.belvirex.app.utils.usecases

import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import javax.inject.Inject

/**
 * Whether this is the app's first launch on the device.
 */
class FirstLaunchUseCase @Inject constructor(private val preferencesHelper: PreferencesHelperInterface) {
    /**
     * Only reads the stored flag. Nothing here marks the launch as seen.
     */
    operator fun invoke(): Boolean = preferencesHelper.isFirstLaunch
}
