/*
 * Maps the custom block and cart use case interfaces to their concrete classes with @Binds. Dagger
 * then constructs each implementation itself and hands it out wherever the interface is injected.
 */
package co.belvirex.app.di.app

import co.belvirex.app.utils.usecases.cart.UpdateCartAttributesUseCase
import co.belvirex.app.utils.usecases.cart.UpdateCartNoteUseCase
import co.belvirex.app.utils.usecases.customblock.AddToCartFromCustomBlockUseCase
import co.belvirex.app.utils.usecases.customblock.RemoveCustomBlockCartItemsUseCase
import co.belvirex.commondomain.customblock.CustomBlockActionListenerImpl
import co.belvirex.commondomain.interfaces.AddToCartFromCustomBlockUseCaseInterface
import co.belvirex.commondomain.interfaces.CustomBlockActionListener
import co.belvirex.commondomain.interfaces.RemoveCustomBlockCartItemsUseCaseInterface
import co.belvirex.commondomain.interfaces.UpdateCartAttributesUseCaseInterface
import co.belvirex.commondomain.interfaces.UpdateCartNoteUseCaseInterface

import dagger.Binds
import dagger.Module

@Module
interface CustomBlockModule {

    @Binds
    fun bindsAddToCartFromCustomBlockUseCase(
        addToCartUseCaseInterface: AddToCartFromCustomBlockUseCase,
    ): AddToCartFromCustomBlockUseCaseInterface

    /**
     * AppComponent has no accessor for this binding or the cart note one; they reach other classes
     * only through injection.
     */
    @Binds
    fun bindsUpdateCartAttributesUseCase(
        updateCartAttributesUseCaseInterface: UpdateCartAttributesUseCase,
    ): UpdateCartAttributesUseCaseInterface

    @Binds
    fun bindsUpdateCartNoteUseCase(
        updateCartNoteUseCase: UpdateCartNoteUseCase,
    ): UpdateCartNoteUseCaseInterface

    /**
     * Backs AppComponent's customBlockActionListener accessor.
     */
    @Binds
    fun bindsCustomBlockActionListener(
        customBlockActionListener: CustomBlockActionListenerImpl,
    ): CustomBlockActionListener

    @Binds
    fun bindRemoveCustomBlockItemsUseCase(
        removeCustomBlockCartItemsUseCase: RemoveCustomBlockCartItemsUseCase,
    ): RemoveCustomBlockCartItemsUseCaseInterface
}
