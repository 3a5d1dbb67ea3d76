package co.belvirex.app.dashboard.utils.sealeds

/** A change a block of a home tab asks for. */
sealed class DashboardAction {
    /**
     * blockId comes first here but second in DashboardBlocksPayload.MultiplierChanged.
     */
    data class MultiplierChanged(val blockId: String, val multiplier: Float) : DashboardAction()
}
