/*
 * Wraps a dropdown-option load as a suspend function value that takes a CoroutineScope, so it can
 * be passed around and run like a lambda. The result goes into a shared AtomicReference instead of
 * being returned, so the caller reads it from that reference after invoke completes.
 */
package co.belvirex.app.productdetails.utils.helpers

import co.belvirex.app.productdetails.utils.sealeds.PDPPayload

import com.shopify.buy3.Storefront

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope

/**
 * Loads the dropdown product options for the current selection into [payload].
 */
internal class DropdownOptionsLoad(
    private val payload: AtomicReference<PDPPayload.DropdownProductOptionsLoaded?>,
    private val mapper: PDPBlockViewMapper,
    private val product: Storefront.Product,
    private val productOptionsSelectionMap: Map<String, Int>,
    private val optionsToDisplayImagesInDropdown: List<String>,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is not used, and the mapper call runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Each run overwrites whatever the reference held before.
        payload.set(
            mapper.loadDropdownOptions(
                product,
                productOptionsSelectionMap,
                optionsToDisplayImagesInDropdown
            )
        )
    }
}
