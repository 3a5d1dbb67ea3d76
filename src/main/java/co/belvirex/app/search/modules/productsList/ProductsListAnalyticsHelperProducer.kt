/*
 * Exposes AnalyticsHelper.newInstance() as a no-argument function typed to AnalyticsInterface,
 * calling it on every invoke.
 */
package co.belvirex.app.search.modules.productsList

import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface

internal object ProductsListAnalyticsHelperProducer : () -> AnalyticsInterface {
    override fun invoke(): AnalyticsInterface {
        return AnalyticsHelper.newInstance()
    }
}
