package co.belvirex.app.di.dynamicfeatures.interfaces

import androidx.fragment.app.Fragment

/**
 * The notifications inbox feature (app/notifications), loaded by `NotificationsFeatureImpl.Provider`.
 */
interface NotificationsFeatureInterface {
    fun getNotificationsFragment(): Fragment

    /**
     * Empty: the inbox feature receives nothing from the app through Provider.get.
     */
    interface Dependencies

    interface Provider {
        fun get(dependencies: Dependencies): NotificationsFeatureInterface
    }
}
