/*
 * Groups the cart screen's custom content into three separately decoded block lists: header,
 * products list and footer. Each list is read through ImmutableListSerializer, and a payload that
 * omits a list gets an empty persistent list. CartPageSettings itself is not marked @Serializable,
 * so it is built in code from the three decoded parts.
 */
package co.belvirex.multiplatform.models.pages.cart

import co.belvirex.multiplatform.models.components.Component
import co.belvirex.multiplatform.serialization.ImmutableListSerializer
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.serialization.Serializable

data class CartPageSettings(
    val cartCustomHeaderBlocks: CartCustomHeaderSettings,
    val cartCustomProductsListBlocks: CartCustomProductsListSettings,
    val cartCustomFooterBlocks: CartCustomFooterSettings,
)

@Serializable
data class CartCustomHeaderSettings(
    @Serializable(with = ImmutableListSerializer::class)
    val blocks: ImmutableList<Component> = persistentListOf(),
)

@Serializable
data class CartCustomProductsListSettings(
    @Serializable(with = ImmutableListSerializer::class)
    val blocks: ImmutableList<Component> = persistentListOf(),
)

@Serializable
data class CartCustomFooterSettings(
    @Serializable(with = ImmutableListSerializer::class)
    val blocks: ImmutableList<Component> = persistentListOf(),
)
