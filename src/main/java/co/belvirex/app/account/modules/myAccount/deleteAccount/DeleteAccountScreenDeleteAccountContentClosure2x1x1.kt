package co.belvirex.app.account.modules.myAccount.deleteAccount

import androidx.navigation.NavHostController

internal class DeleteAccountScreenDeleteAccountContentClosure2x1x1(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigateUp()
    }
}
