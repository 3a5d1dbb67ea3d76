/*
 * Callable object that, when invoked, sends the held controller to the delete-account route.
 */
package co.belvirex.app.account.modules.myAccount

import androidx.navigation.NavHostController

internal class DeleteAccountNavigation(
    private val navController: NavHostController
) : () -> Unit {

    override fun invoke() {
        navController.navigate("delete-account")
    }
}
