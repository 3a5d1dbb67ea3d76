package co.belvirex.commonandroid

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The fragment scoped [ViewModel] of type [T].
 */
inline fun <reified T : ViewModel> Fragment.getViewModel(): T =
    ViewModelProvider(this)[T::class.java]
