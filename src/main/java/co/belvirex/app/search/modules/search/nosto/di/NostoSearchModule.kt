package co.belvirex.app.search.modules.search.nosto.di

import co.belvirex.app.models.settings.integrations.search.nosto.NostoSearchIntegration
import co.belvirex.multiplatform.services.nosto.NostoService

import dagger.Module
import dagger.Provides

@Module
interface NostoSearchModule {

    companion object {

        /**
         * The Nosto search client for the merchant account of [nostoSearchIntegration], or null when Nosto search
         * is not set up or not enabled (the Nosto data sources then report themselves disabled).
         */
        @Provides
        fun nostoService(nostoSearchIntegration: NostoSearchIntegration?): NostoService? {
            // Null unless enabled is exactly true and a key is present. An enabled integration
            // without a key also gives null.
            val accountId = nostoSearchIntegration?.takeIf { it.enabled == true }?.key ?: return null
            return NostoService(accountId)
        }
    }
}
