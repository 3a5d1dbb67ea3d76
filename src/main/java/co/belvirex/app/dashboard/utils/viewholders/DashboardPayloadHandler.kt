package co.belvirex.app.dashboard.utils.viewholders

import co.belvirex.app.dashboard.utils.sealeds.DashboardBlocksPayload

/** A block view holder that updates itself from a payload instead of being rebound. */
interface DashboardPayloadHandler {
    /**
     * The payload can be of any DashboardBlocksPayload kind; check its kind before use.
     */
    fun handlePayload(payload: DashboardBlocksPayload)
}
