/*
 * Reads the fragment's viewModelFactory on each call rather than at construction, so the value the
 * fragment holds at call time is what is returned.
 */
package co.belvirex.app.account.modules.userauthentication

import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class LoginViewModelFactoryProducer(private val fragment: UserAuthenticationFragment) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.viewModelFactory
    }
}
