package co.belvirex.app.productrecommendations.di

import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import dagger.Module
import dagger.Provides

/** The recommendations feature's own bindings: the store's products come from Shopify. */
@Module
abstract class InternalProductRecommendationsFeature {
    companion object {
        /**
         * Declared in the companion so Dagger can call it without a module instance. It always
         * returns the same ShopifyProductsDataSource object.
         */
        @Provides
        fun providesProductsDataSource(): ProductsDataSourceInterface = ShopifyProductsDataSource
    }
}
