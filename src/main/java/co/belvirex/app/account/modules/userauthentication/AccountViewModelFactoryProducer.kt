/*
 * Returns the account feature's view model factory, read through BelvirexBaseApplication.instance
 * on each call rather than captured once.
 */
package co.belvirex.app.account.modules.userauthentication

import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.BelvirexBaseApplication
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal object AccountViewModelFactoryProducer : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return BelvirexBaseApplication.instance.accountFeature.viewModelFactory
    }
}
