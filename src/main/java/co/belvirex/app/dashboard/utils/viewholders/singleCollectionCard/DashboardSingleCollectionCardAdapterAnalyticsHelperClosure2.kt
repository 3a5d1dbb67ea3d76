package co.belvirex.app.dashboard.utils.viewholders.singleCollectionCard

import co.belvirex.app.utils.analytics.AnalyticsHelper

internal object DashboardSingleCollectionCardAdapterAnalyticsHelperClosure2 : () -> AnalyticsHelper {
    override fun invoke(): AnalyticsHelper = AnalyticsHelper.newInstance() as AnalyticsHelper
}
