/*
 * Builds a standalone graph of repositories from RepositoryModule and needs only the Application
 * to do so. It exposes each repository as a property. AppComponent takes a built instance as a
 * dependency, so these properties are the only repository bindings it can see. Anything else
 * RepositoryModule binds stays inside this graph.
 */
package co.belvirex.app.di.app

import android.app.Application

import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.discounts.PendingDiscountsRepositoryInterface
import co.belvirex.app.utils.repositories.metafield.MetafieldRepositoryInterface
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.commondomain.interfaces.AppConfigRepositoryInterface
import co.belvirex.commondomain.repositories.AppSwitchRepositoryInterface
import co.belvirex.commonservicesapi.repositories.PagesRepositoryInterface

import dagger.BindsInstance
import dagger.Component

@RepositoryScope
@Component(
    modules = [
        RepositoryModule::class,
    ],
)
interface RepositoryComponent {

    val appConfigRepository: AppConfigRepositoryInterface

    val appSwitchRepository: AppSwitchRepositoryInterface

    val cartRepository: CartRepositoryInterface

    val checkoutRepository: CheckoutRepositoryInterface

    val metafieldRepository: MetafieldRepositoryInterface

    val pendingDiscountsRepository: PendingDiscountsRepositoryInterface

    val subscriptionProductsRepository: SubscriptionProductsRepositoryInterface

    val wishlistRepository: WishlistRepositoryInterface

    /**
     * RepositoryModule declares no binding for this type itself, so it must come from a module
     * that RepositoryModule includes.
     */
    val pagesRepository: PagesRepositoryInterface

    @Component.Builder
    interface Builder {
        /**
         * Application is bound here but has no accessor, which is why AppComponent's builder takes
         * it a second time.
         */
        @BindsInstance
        fun application(application: Application): Builder
        fun build(): RepositoryComponent
    }
}
