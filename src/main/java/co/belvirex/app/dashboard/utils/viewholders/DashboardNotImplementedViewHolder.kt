package co.belvirex.app.dashboard.utils.viewholders

import android.view.ViewGroup
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock

/** An empty row for a block type the app does not show. */
class DashboardNotImplementedViewHolder(parent: ViewGroup) :
    DashboardBlockViewHolder(parent, R.layout.item_dashboard_not_implemented) {
    /**
     * Ignores every block, so the row stays as its layout draws it.
     */
    override fun onBlockChange(block: DashboardBlock) = Unit
}
