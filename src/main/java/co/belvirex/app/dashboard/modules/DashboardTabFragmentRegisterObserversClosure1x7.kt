package co.belvirex.app.dashboard.modules

// Writes each loading state to the progress indicator's visibility
internal class DashboardTabFragmentRegisterObserversClosure1x7(
    private val isVisible: DashboardTabFragmentRegisterObserversClosure1x8
) : (Boolean) -> Unit {
    override fun invoke(p0: Boolean) {
        isVisible.set(p0)
    }
}
