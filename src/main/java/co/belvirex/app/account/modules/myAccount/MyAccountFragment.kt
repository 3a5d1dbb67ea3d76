/*
 * Shows the account area as Compose content inside a fragment, with a toolbar above a navigation
 * host that has two routes. The nav controller created in the composition is shared by the
 * toolbar's back handling and both routes, and the logout action runs in the fragment's coroutine
 * scope.
 */
package co.belvirex.app.account.modules.myAccount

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
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.lifecycle.lifecycleScope
import co.belvirex.app.account.modules.myAccount.deleteAccount.DeleteAccountScreen
import co.belvirex.app.account.modules.myAccount.toolbar.MyAccountToolbar
import co.belvirex.app.utils.usecases.LogoutUseCase
import co.belvirex.commonuicompose.ui.BelvirexNavigationType
import kotlinx.coroutines.launch

class MyAccountFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle owner is destroyed, so the
            // content and its nav controller are released along with the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val navController = rememberNavController()
                // Logout runs in the fragment's lifecycleScope, so it is cancelled if the fragment
                // is destroyed first. Back pops the nav stack, and the press goes on to the
                // activity's back dispatcher only when popBackStack returns false, as on the start
                // route.
                Scaffold(topBar = {
                    MyAccountToolbar(
                        navigationType = BelvirexNavigationType.BottomNavigation(navController),
                        onLogoutClicked = { lifecycleScope.launch { LogoutUseCase()() } },
                        onBackPress = { if (!navController.popBackStack()) requireActivity().onBackPressedDispatcher.onBackPressed() }
                    )
                }) { contentPadding ->
                    NavHost(navController = navController, startDestination = "my-account") {
                        composable("my-account") {
                            // Here context is the ComposeView's own context, taken from
                            // requireContext(). Both routes get the scaffold padding so they sit
                            // below the toolbar.
                            MyAccountScreen(
                                context = context,
                                navController = navController,
                                modifier = Modifier.padding(contentPadding)
                            )
                        }
                        composable("delete-account") {
                            DeleteAccountScreen(
                                context = context,
                                navController = navController,
                                modifier = Modifier.padding(contentPadding)
                            )
                        }
                    }
                }
            }
        }
    }
}
