/*
 * Hosts the notifications screen in a fragment by returning a Compose view whose content is a
 * Scaffold wrapping NotificationsScreen, which receives the fragment's context and view model.
 */
package co.belvirex.app.notifications.modules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import co.belvirex.app.notifications.model.NotificationsScreen
import co.belvirex.commonandroid.getViewModel
import co.belvirex.utilities.annotations.DoNotRename

@DoNotRename
class NotificationsFragment : Fragment() {

    /**
     * The view model is looked up on first access, which happens when the composition first reads
     * it.
     */
    private val viewModel: NotificationsViewModel by lazy(this::getViewModel)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val context = requireContext()

        return ComposeView(context).apply {
            // The composition is disposed when the view tree's lifecycle owner is destroyed, so it
            // follows the fragment's view lifecycle.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                Scaffold {
                    NotificationsScreen(
                        context = context,
                        viewModel = viewModel,
                        modifier = Modifier.padding(it),
                    )
                }
            }
        }
    }

}
