package co.belvirex.app.modules.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes a screen's view model with [create], for view models that take arguments. */
class BaseViewModelFactory<VM : ViewModel>(private val create: () -> VM) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked: modelClass is ignored, and a request for another class fails where
     * the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
}
