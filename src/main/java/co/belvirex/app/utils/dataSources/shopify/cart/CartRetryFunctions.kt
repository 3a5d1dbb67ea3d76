package co.belvirex.app.utils.dataSources.shopify.cart

import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront

/** The text shown for a cart user error when creating the checkout. */
fun createCheckoutErrorText(error: Storefront.CartUserError): String = error.message ?: error.code?.name.orEmpty()

/** The text shown for a cart user error when applying a discount code. */
fun applyDiscountErrorText(error: Storefront.CartUserError): String = error.message ?: error.code?.name.orEmpty()

/**
 * Retries a cart lines mutation while it fails or Shopify answers with the cart being throttled (no cart and no
 * user errors); [doOnRetry] runs before each retry.
 */
fun buildUpdateCartLineItemsRetryWhenFunction(
    isAddCartLineMutation: Boolean = false,
    isRemoveCartLineMutation: Boolean = false,
    isUpdateCartLineMutation: Boolean = false,
    doOnRetry: () -> Unit,
): (GraphCallResult<Storefront.Mutation>) -> Boolean = { result ->
    val retry = when (result) {
        is GraphCallResult.Failure -> true
        is GraphCallResult.Success -> {
            // A success that carries only GraphQL errors has null data, so it is retried as well.
            val mutation = result.response.data
            // Only the flagged mutation's payload is read, checking add, then remove, then update.
            // With no flag set, both cart and user errors are null, so every success is retried.
            val cart = when {
                isAddCartLineMutation -> mutation?.cartLinesAdd?.cart
                isRemoveCartLineMutation -> mutation?.cartLinesRemove?.cart
                isUpdateCartLineMutation -> mutation?.cartLinesUpdate?.cart
                else -> null
            }
            val userErrors = when {
                isAddCartLineMutation -> mutation?.cartLinesAdd?.userErrors
                isRemoveCartLineMutation -> mutation?.cartLinesRemove?.userErrors
                isUpdateCartLineMutation -> mutation?.cartLinesUpdate?.userErrors
                else -> null
            }
            // A success is retried only when it has neither a cart nor user errors. User errors
            // stop the retries.
            cart == null && userErrors.isNullOrEmpty()
        }
    }
    if (retry) doOnRetry()
    retry
}

/** Retries a cart attributes mutation while it fails or answers without a cart and without user errors. */
fun updateCartAttributesRetryWhenFunction(doOnRetry: () -> Unit): (GraphCallResult<Storefront.Mutation>) -> Boolean =
    { result ->
        val retry = when (result) {
            is GraphCallResult.Failure -> true
            is GraphCallResult.Success -> result.response.data?.cartAttributesUpdate?.let { update ->
                update.cart == null && update.userErrors.isNullOrEmpty()
            } ?: true
        }
        if (retry) doOnRetry()
        retry
    }

/**
 * Polls the cart until the checkout is completed: Shopify no longer returns a completed cart, so polling stops,
 * and [postCheckoutFinishedEvent] runs, once the cart query answers without the cart.
 */
fun pollCheckoutRetryWhenFunction(
    postCheckoutFinishedEvent: () -> Unit,
): (GraphCallResult<Storefront.QueryRoot>) -> Boolean = { result ->
    when (result) {
        is GraphCallResult.Failure -> true
        is GraphCallResult.Success -> if (result.response.data?.cart == null) {
            // The event runs on the result that ends polling. That happens once, because returning
            // false stops the retries.
            postCheckoutFinishedEvent()
            false
        } else {
            // While the cart is still returned, the checkout is not finished and the poll repeats.
            true
        }
    }
}
