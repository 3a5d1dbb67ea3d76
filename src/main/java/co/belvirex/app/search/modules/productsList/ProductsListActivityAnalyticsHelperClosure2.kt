package co.belvirex.app.search.modules.productsList

import co.belvirex.app.utils.analytics.AnalyticsHelper

internal object ProductsListActivityAnalyticsHelperClosure2 : () -> AnalyticsHelper {
    override fun invoke(): AnalyticsHelper {
        return AnalyticsHelper.newInstance()
    }
}
