/*
 * Shows the data opt-out Compose screen inside a view-binding layout. onAttach injects the factory
 * from the internal graph. That must happen before the view model is first read, which the
 * DataOptOut content set in onCreateView does.
 */
package co.belvirex.app.account.modules.usersettings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.account.databinding.FragmentDataOptOutBinding
import co.belvirex.app.account.modules.internalGraph
import co.belvirex.app.modules.base.BaseFragmentBinding
import javax.inject.Inject

class DataOptOutFragment : BaseFragmentBinding<FragmentDataOptOutBinding>() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The factory lambda runs on first access, so reading the view model before onAttach would
     * fail on the uninitialized lateinit.
     */
    private val dataOptOutViewModel: DataOptOutViewModel by viewModels { viewModelFactory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDataOptOutBinding.inflate(inflater, container, false)
        with(binding) {
            dataOptOutComposeView.apply {
                // Ties disposal of the composition to the destruction of the view tree's lifecycle
                // owner rather than to detachment from the window.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    DataOptOut(dataOptOutViewModel)
                }
            }
        }
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        internalGraph().inject(this)
    }
}
