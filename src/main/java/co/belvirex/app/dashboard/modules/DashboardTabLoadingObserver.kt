package co.belvirex.app.dashboard.modules

// Writes each loading state to the progress indicator's visibility
internal class DashboardTabLoadingObserver(
    private val isVisible: DashboardTabProgressIndicatorVisibility
) : (Boolean) -> Unit {
    /**
     * Loading true makes the indicator visible; false hides it.
     */
    override fun invoke(isLoading: Boolean) {
        isVisible.set(isLoading)
    }
}
