/*
 * Supplies a PagesService pointed at BuildConfigUtil's mobileBelvirexUrl. It is unscoped, so every
 * injection builds a new service and reads the URL again.
 */
package co.belvirex.app.di.app

import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.multiplatform.services.pages.PagesService

import dagger.Module
import dagger.Provides

@Module
interface PagesApiModule {

    companion object {

        @Provides
        fun providesPagesService(): PagesService = PagesService(BuildConfigUtil().mobileBelvirexUrl)
    }
}
