package co.belvirex.app.di.app

import android.app.Application

import co.belvirex.app.models.sailthru.SailthruIntegration
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.search.nosto.NostoSearchIntegration
import co.belvirex.app.utils.branch.BranchIntegrationHelperInterface
import co.belvirex.app.utils.helpers.klaviyo.KlaviyoIntegrationHelperInterface
import co.belvirex.app.utils.helpers.ometria.OmetriaIntegrationHelperInterface
import co.belvirex.app.utils.iterable.IterableIntegrationHelperInterface
import co.belvirex.app.utils.sailthru.Sailthru

import dagger.BindsInstance
import dagger.Component

/**
 * The third-party integrations (marketing, search) shared by the app graph and the feature graphs.
 */
@IntegrationScope
@Component(
    modules = [
        IntegrationModule::class,
        IntegrationComponentModule::class,
    ],
)
interface IntegrationComponent {

    /**
     * Scoped: the same instance for the life of the component.
     */
    val branchIntegrationHelper: BranchIntegrationHelperInterface

    val iterableIntegrationHelper: IterableIntegrationHelperInterface

    /**
     * Not cached by the component, so the module is asked on each call.
     */
    fun integrationHelper(): IntegrationHelper

    /** Klaviyo (profile and push token), set up when the store's settings enable it. */
    val klaviyoIntegrationHelper: KlaviyoIntegrationHelperInterface

    /** Ometria (tapped Ometria pushes), set up when the store's settings enable it. */
    val ometriaIntegrationHelper: OmetriaIntegrationHelperInterface

    /** The Nosto search integration when it is enabled, else null. */
    fun nostoSearch(): NostoSearchIntegration?

    /** The Sailthru SDK wrapper, null until Sailthru is set up. */
    fun sailthru(): Sailthru?

    /** The Sailthru marketing integration when it is enabled, else null. */
    fun sailthruMarketing(): SailthruIntegration?

    @Component.Builder
    interface Builder {
        // The Application is the only outside input. build() fails unless it is set.
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): IntegrationComponent
    }
}
