/*
 * Models the account screen's four states, where only Success carries data: a possibly missing
 * first name and an immutable list of option items.
 */
package co.belvirex.app.account.modules.myAccount

import co.belvirex.multiplatform.models.appconfig.NavItemConfig
import kotlinx.collections.immutable.ImmutableList

sealed class MyAccountUIState {
    object Loading : MyAccountUIState()
    object Empty : MyAccountUIState()
    object Error : MyAccountUIState()
    data class Success(
        val firstName: String?,
        val options: ImmutableList<NavItemConfig.NavItemIcon>
    ) : MyAccountUIState()
}
