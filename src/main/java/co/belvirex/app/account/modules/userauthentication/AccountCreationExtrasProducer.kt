/*
 * Supplies the CreationExtras for building a view model. A non-null result from the caller-given
 * producer is returned as is. Otherwise the extras come from the lazily resolved owner: its
 * default extras if it has a default factory, else CreationExtras.Empty.
 */
package co.belvirex.app.account.modules.userauthentication

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class AccountCreationExtrasProducer(private val extrasProducer: Function0<CreationExtras>?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Lambda<CreationExtras>(0), Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        val defaultViewModelCreationExtras: CreationExtras? = extrasProducer?.invoke()
        if (defaultViewModelCreationExtras != null) {
            return defaultViewModelCreationExtras
        }
        // Falls back to the owner's default extras when the producer gives none
        val ownerInstance = ownerDelegate.value
        val extras =
            when {
                ownerInstance is HasDefaultViewModelProviderFactory -> ownerInstance.defaultViewModelCreationExtras
                else -> CreationExtras.Empty
            }
        return extras
    }
}
