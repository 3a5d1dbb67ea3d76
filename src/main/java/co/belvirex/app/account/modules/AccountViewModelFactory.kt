/*
 * Creates view models for the account feature from injected providers keyed by class, and
 * AccountViewModel is the only one registered.
 */
package co.belvirex.app.account.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

class AccountViewModelFactory @Inject constructor(
    myViewModelProvider: Provider<AccountViewModel>
) : ViewModelProvider.Factory {
    private val providers = buildMap<Class<*>, Provider<out ViewModel>> {
        put(AccountViewModel::class.java, myViewModelProvider)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Lookup is by exact class, so any other class throws NullPointerException here.
        val provider = providers[modelClass]!!
        // The cast holds because the only key maps to the AccountViewModel provider.
        return provider.get() as T
    }
}
