package co.belvirex.app.account.modules.myAccount

import androidx.navigation.NavHostController

internal class MyAccountScreenMyAccountClosure1x4x1x1(
    private val navController: NavHostController
) : () -> Unit {

    override fun invoke() {
        navController.navigate("delete-account")
    }
}
