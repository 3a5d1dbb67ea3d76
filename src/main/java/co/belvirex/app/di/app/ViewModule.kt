/*
 * Binds ViewModelFactory as the graph's ViewModelProvider.Factory, so injecting the framework type
 * yields it.
 */
package co.belvirex.app.di.app

import androidx.lifecycle.ViewModelProvider

import dagger.Binds
import dagger.Module

@Module
interface ViewModule {

    @Binds
    fun bindsViewModelFactory(viewModelFactory: ViewModelFactory): ViewModelProvider.Factory
}
