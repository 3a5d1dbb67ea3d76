/*
 * Returns the fragment-scoped DashboardTabViewModel, which ViewModelProvider creates once and
 * reuses on later calls.
 */
package co.belvirex.app.dashboard.modules

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class DashboardTabViewModelProducer(private val fragment: Fragment) :
    Function0<DashboardTabViewModel> {
    override fun invoke(): DashboardTabViewModel {
        return ViewModelProvider(fragment)[DashboardTabViewModel::class.java]
    }
}
