/*
 * Supplies a fresh AnalyticsHelper per call, cast from AnalyticsHelper.newInstance's result.
 */
package co.belvirex.app.dashboard.utils.viewholders.singleCollectionCard

import co.belvirex.app.utils.analytics.AnalyticsHelper

internal object SingleCollectionCardAnalyticsHelperProducer : () -> AnalyticsHelper {
    override fun invoke(): AnalyticsHelper = AnalyticsHelper.newInstance() as AnalyticsHelper
}
