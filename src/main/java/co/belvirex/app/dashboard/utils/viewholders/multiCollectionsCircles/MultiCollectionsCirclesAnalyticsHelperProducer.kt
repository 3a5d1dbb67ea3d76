/*
 * Supplies a fresh AnalyticsHelper on each call, cast from AnalyticsHelper.newInstance's result.
 */
package co.belvirex.app.dashboard.utils.viewholders.multiCollectionsCircles

import co.belvirex.app.utils.analytics.AnalyticsHelper

internal object MultiCollectionsCirclesAnalyticsHelperProducer : () -> AnalyticsHelper {
    override fun invoke(): AnalyticsHelper = AnalyticsHelper.newInstance() as AnalyticsHelper
}
