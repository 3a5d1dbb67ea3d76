/*
 * Function object that navigates up one level through the given navigation controller.
 */
package co.belvirex.app.account.modules.myAccount.deleteAccount

import androidx.navigation.NavHostController

internal class NavigateUpAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigateUp()
    }
}
