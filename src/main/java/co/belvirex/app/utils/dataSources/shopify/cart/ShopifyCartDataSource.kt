/*
 * Syncs the app's checkout with a Shopify Storefront cart. It builds cart inputs from app cart
 * items, sends queries and mutations through ShopifyHelper, and turns each returned Storefront
 * cart into a Checkout with asCheckout. Line-item syncing runs four steps in a fixed order: update
 * existing lines, remove stale ones, add new ones, then sync the quote-id attribute, each step
 * receiving the checkout returned by the one before. A missing cart surfaces as
 * RecreateCartException, while other user errors become UserException. Completion sets the
 * payment, submits the cart and then polls the completion attempt.
 */
package co.belvirex.app.utils.dataSources.shopify.cart

import androidx.lifecycle.MutableLiveData

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.models.checkout.LineItem
import co.belvirex.app.models.checkout.LocalCheckout
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.app.utils.dataSources.checkout.CheckoutDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.asCheckout
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.app.utils.pokos.OutOfStockError
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.commondomain.commerce.BelvirexAddress
import co.belvirex.commondomain.enums.payment.PaymentType
import co.belvirex.datamodel.helpers.RawIdHelper

import com.shopify.buy3.CardVault
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object ShopifyCartDataSource : CheckoutDataSourceInterface {

    /**
     * Matched against a user error's field path by hasCartDoesNotExistError to tell that the cart
     * id no longer resolves.
     */
    private const val STOREFRONT_CART_ID_FIELD = "cartId"

    override val supportsFreeGift: Boolean = false

    override val thanksMessage: String
        get() = "thank_you"

    /**
     * This object only hands this out through isCheckoutBeingThrottledLiveData and never posts a
     * value itself, but callers can post to it because it is mutable.
     */
    private val isCheckoutBeingThrottledLiveData = MutableLiveData<Boolean>()

    /**
     * Holds the line ids sent for removal by the latest removeCartLinesIfNeeded call, which also
     * skips them. The skip lasts one call only: removing [A] sets [A], a second call that still
     * sees A skips it and sets [], so a third call removes A again.
     */
    var lastItemIdsRemoved = emptyList<ID>()

    override fun isCheckoutBeingThrottledLiveData(): MutableLiveData<Boolean> {
        return isCheckoutBeingThrottledLiveData
    }

    /**
     * Raised when the cart for an id is gone, whether the cart is null or a cart-id INVALID error
     * comes back, so callers can build a fresh cart.
     */
    class RecreateCartException : Exception()

    override fun supportsDiscounts(anyShopifySubscriptionProductsInCart: Boolean): Boolean {
        return true
    }

    override fun supportsGiftCards(anyShopifySubscriptionProductsInCart: Boolean): Boolean {
        return false
    }

    override suspend fun createCheckout(
        cartItems: List<CartItem>,
        userEmail: String,
        buyerIdentityCountryIsoCode: String,
        queueToken: String,
        checkoutCustomAttributes: List<Pair<String, String>>?,
        note: String?
    ): Checkout {
        val input = getCartInput(
            cartItems,
            buyerIdentityCountryIsoCode,
            checkoutCustomAttributes,
            note
        )

        val cartCreateMutation = CartQueries.createCartQuery(input)

        val response = ShopifyHelper.performMutation(cartCreateMutation)

        // Any user error, or a missing cart even without errors, aborts creation, and every error
        // text is joined onto its own line.
        if (response.cartCreate.userErrors.isNotEmpty() || response.cartCreate.cart == null) {
            throw UserException(response.cartCreate.userErrors?.joinToString("\n") {
                createCheckoutErrorText(
                    it
                )
            })
        }

        // The new cart is stored locally as an inactive WEB_CHECKOUT, keyed by the converted
        // checkout id.
        return response.cartCreate.cart.asCheckout().also {
            PreferencesHelper.getInstance().setLocalCheckout(
                LocalCheckout(
                    it.id,
                    PaymentType.WEB_CHECKOUT,
                    isActive = false
                )
            )
        }
    }

    override suspend fun fetchCheckout(id: String): Checkout {
        val query = CartQueries.fetchCartQuery(id)
        return ShopifyHelper.performQuery(query).let {
            if (it.cart == null) {
                // A null cart means the id no longer resolves, so the caller is told to recreate
                // it rather than getting an empty checkout.
                throw RecreateCartException()
            }
            // This return exits fetchCheckout itself, not just the let lambda.
            return it.cart.asCheckout()
        }
    }

    override suspend fun pollCheckoutForCompletion(
        id: String,
        postCheckoutFinishedEvent: () -> Unit
    ) {
        val query = CartQueries.fetchCartQuery(id)
        // The predicate built from postCheckoutFinishedEvent decides after each response whether
        // to query again.
        val whenFunction = buildPollCheckoutForCompletionRetryWhen(
            postCheckoutFinishedEvent
        )
        // The query is retried up to 30 times, 5000 ms apart, so polling stops after about two and
        // a half minutes.
        ShopifyHelper.performQuery(
            query,
            whenFunction,
            30,
            5000L
        )
    }

    override suspend fun updateCheckoutLineItems(
        checkout: Checkout,
        items: List<CartItem>,
        doOnRetry: () -> Unit
    ): Checkout {
        // Captured before any step runs, so the remove step compares against the lines as they
        // were, not as updated by the first step.
        val list = checkout.lineItems
        // Each step gets the previous step's result, so later steps see the latest cart; a step
        // with nothing to do passes its input through unchanged.
        var checkoutResult = updateCartLinesIfNeeded(items, list, checkout, doOnRetry)
        checkoutResult = removeCartLinesIfNeeded(items, list, checkoutResult, doOnRetry)
        checkoutResult = addCartLinesIfNeeded(items, checkoutResult, doOnRetry)
        checkoutResult = updateCartAttributesIfNeeded(checkoutResult, items, doOnRetry)

        return checkoutResult
    }

    override suspend fun applyDiscount(
        checkout: Checkout,
        discountsToAdd: List<String>
    ): Flow<Result<Checkout>> {
        // Only code discounts carry a code, so other applied discount kinds are left out of the
        // list that is sent.
        val currentDiscountsCodes =
            checkout.appliedDiscounts.mapNotNull { (it as? Discount.CodeDiscount)?.code }

        // Incrementing discounts means we must also include existing applied discounts.
        val mutation = CartQueries.applyDiscountCodesQuery(
            checkout.id, (currentDiscountsCodes + discountsToAdd).distinct()
        )

        val response = ShopifyHelper.performMutation(mutation)
        val update = response.cartDiscountCodesUpdate
        // A null payload counts as a failure, just like a non-empty error list.
        val isSuccess = update?.userErrors?.isEmpty() ?: false

        // The mutation has already run by the time the flow is returned; collecting it only emits
        // the stored outcome.
        return flow {
            if (isSuccess) {
                emit(Result.success(update.cart.asCheckout()))
            } else {
                val error = UserException(update?.userErrors?.joinToString("\n") {
                    applyDiscountErrorText(
                        it
                    )
                })
                emit(Result.failure(error))
                // On failure the error is emitted first and then handed to its own handle(), both
                // on every collection.
                error.handle()
            }
        }
    }

    override suspend fun removeDiscount(codeToRemove: String, checkout: Checkout): Checkout {
        val checkoutId = checkout.id
        // Code comparison ignores case. Applied ["SAVE10","vip"] with codeToRemove "save10" sends
        // ["vip"], which replaces the whole code set on the cart.
        val discountCodesToKeep = checkout.appliedDiscounts
            .filterIsInstance<Discount.CodeDiscount>()
            .filter { discount -> discount.code.equals(codeToRemove, ignoreCase = true).not() }
            .mapNotNull { discount -> discount.code }

        val mutation = CartQueries.applyDiscountCodesQuery(
            checkoutId, discountCodesToKeep.distinct()
        )

        return ShopifyHelper.performMutation(mutation).cartDiscountCodesUpdate
            .cart.asCheckout()
    }

    override suspend fun reapplyDiscounts(checkout: Checkout, discountsToKeep: List<String>): Checkout {
        // Replaces every code on the cart with discountsToKeep after dropping duplicates.
        val mutation = CartQueries.applyDiscountCodesQuery(
            checkout.id, discountsToKeep.distinct()
        )

        return ShopifyHelper.performMutation(mutation).cartDiscountCodesUpdate
            .cart.asCheckout()
    }

    override suspend fun updateCheckoutForCustomer(
        checkout: Checkout,
        address: BelvirexAddress,
        userToken: String?
    ): Checkout {
        // returnCheckoutOrThrow yields null only for a null cart with no errors; in that case the
        // checkout passed in is returned unchanged.
        return CartQueries.updateBuyerIdentityQuery(ID(checkout.id), buyerIdentityInput(address, userToken))
            .let { query -> ShopifyHelper.performMutation(query).cartBuyerIdentityUpdate }
            .let { update -> returnCheckoutOrThrow(update.cart, update.userErrors) ?: checkout }
    }

    override suspend fun updateCheckout(id: String, email: String): Checkout =
        throw UnsupportedOperationException()

    override suspend fun updateCheckout(checkout: Checkout, shippingRate: ShippingRate): Checkout {
        // With no delivery group there is nothing to select an option for, so the checkout comes
        // back unchanged without a request.
        val deliveryGroupId = checkout.deliveryGroupId ?: return checkout
        return CartQueries.selectDeliveryOptionQuery(ID(checkout.id), ID(deliveryGroupId), shippingRate.id)
            .let { query -> ShopifyHelper.performMutation(query).cartSelectedDeliveryOptionsUpdate }
            .let { update ->
                update.userErrors.firstOrNull()?.let { throw UserException(it.message) }
                // Any user error already threw above with only the first message, so this call
                // only turns the cart into a checkout, or falls back to the input checkout.
                returnCheckoutOrThrow(update.cart, update.userErrors) ?: checkout
            }
    }

    /** The cart's delivery options come with the cart. */
    override suspend fun fetchShippingRates(checkout: Checkout): Checkout = fetchCheckout(checkout.id)

    override suspend fun updateCheckoutNote(checkout: Checkout, merchantNote: String?): Checkout {
        return CartQueries.updateCartNoteQuery(ID(checkout.id), merchantNote)
            .let { query -> ShopifyHelper.performMutation(query).cartNoteUpdate }
            .let { update -> returnCheckoutOrThrow(update.cart, update.userErrors) ?: checkout }
    }

    override suspend fun updateCheckoutCustomAttributes(
        checkout: Checkout,
        customAttributes: List<Pair<String, String>>?
    ): Checkout {
        // A null attribute list is sent as an empty list rather than being skipped.
        return CartQueries.updateCartAttributesQuery(
            ID(checkout.id),
            customAttributes?.map { Storefront.AttributeInput(it.first, it.second) } ?: emptyList()
        )
            .let { query -> ShopifyHelper.performMutation(query).cartAttributesUpdate }
            .let { update -> returnCheckoutOrThrow(update.cart, update.userErrors) ?: checkout }
    }

    override suspend fun updateCheckoutCustomAttributesWithEDD(
        id: String,
        eddNote: List<Map<String, String>>,
        checkout: Checkout
    ): Checkout = throw UnsupportedOperationException()

    override suspend fun completeCheckoutWithCreditCard(
        checkout: Checkout,
        creditCard: CreditCard,
        cartProducts: List<CartItem>,
        billingAddress: BelvirexAddress,
        currencyCode: String,
        showSecurePaymentChallenge: (String) -> Unit
    ): Checkout {
        // The amount due comes from paymentDue, or "0" when it is absent. The card number is
        // passed through CardVault.vault, and its result becomes the payment's session id.
        val payment = Storefront.CartPaymentInput(checkout.paymentDue?.amount ?: "0", currencyCode)
            .setSessionId(CardVault.vault(creditCard.number))
        return submitForCompletion(checkout, payment, cartProducts, showSecurePaymentChallenge)
    }

    override suspend fun completeFreeCheckout(
        checkout: Checkout,
        cartProducts: List<CartItem>
    ): Checkout {
        // A zero amount in the checkout's own currency marked as free payment; the challenge
        // callback is a no-op.
        val payment = Storefront.CartPaymentInput("0", checkout.currency).setFreePayment(true)
        return submitForCompletion(checkout, payment, cartProducts) {}
    }

    /**
     * Pays the cart with [payment] and submits it; waits (asking for the card's challenge when the bank wants one)
     * until the order is placed. Items no longer in stock fail with an [OutOfStockError] holding their cart items.
     */
    private suspend fun submitForCompletion(
        checkout: Checkout,
        payment: Storefront.CartPaymentInput,
        cartProducts: List<CartItem>,
        showSecurePaymentChallenge: (String) -> Unit
    ): Checkout {
        // The payment must be set on the cart before submitting; the first payment error aborts
        // with its message.
        ShopifyHelper.performMutation(CartQueries.updatePaymentQuery(ID(checkout.id), payment)).cartPaymentUpdate
            .let { update -> update.userErrors.firstOrNull()?.let { throw UserException(it.message) } }
        val submitted = ShopifyHelper.performMutation(CartQueries.submitForCompletionQuery(ID(checkout.id), checkout.cartRawId))
            .cartSubmitForCompletion
        submitted.userErrors.firstOrNull()?.let { throw UserException(it.message) }
        // Cases other than SubmitFailed and SubmitSuccess fall to the generic processing error.
        when (val result = submitted.result) {
            is Storefront.SubmitFailed -> throw completionError(result.errors, cartProducts)
            is Storefront.SubmitSuccess -> {
                // A redirect URL means the bank wants a challenge, so it goes to the UI before
                // polling starts.
                result.redirectUrl?.let(showSecurePaymentChallenge)
                // Polls up to 120 times, 500 ms apart, which is about 60 seconds. Success returns
                // the checkout passed in, not a refreshed one, and any other attempt state waits
                // and polls again.
                repeat(COMPLETION_POLL_COUNT) {
                    when (val attempt = ShopifyHelper.performQuery(CartQueries.completionAttemptQuery(result.attemptId)).cartCompletionAttempt) {
                        is Storefront.CartCompletionSuccess -> return checkout
                        is Storefront.CartCompletionFailed -> throw completionError(attempt.errors, cartProducts)
                        else -> delay(COMPLETION_POLL_DELAY_MILLIS)
                    }
                }
                // Reached only when every poll ended in neither success nor failure.
                throw UserException(messageRes = co.belvirex.app.R.string.checkout_processing_error_checkout)
            }
            else -> throw UserException(messageRes = co.belvirex.app.R.string.checkout_processing_error_checkout)
        }
    }

    private fun completionError(errors: List<Storefront.CartUserError>, cartProducts: List<CartItem>): Exception {
        // Only the first out-of-stock error is used. Cart items are kept when their variant id
        // string appears among that error's field path entries.
        val soldOut = errors.firstOrNull { it.code == Storefront.CartErrorCode.MERCHANDISE_OUT_OF_STOCK }
        return if (soldOut != null) {
            OutOfStockError(cartProducts.filter { item -> soldOut.field.contains(item.variant.id.toString()) })
        } else {
            // Without an out-of-stock error, every error message is joined onto its own line.
            UserException(errors.joinToString("\n") { it.message })
        }
    }

    private const val COMPLETION_POLL_COUNT = 120
    private const val COMPLETION_POLL_DELAY_MILLIS = 500L

    private suspend fun updateCartAttributesIfNeeded(
        checkout: Checkout,
        cartItems: List<CartItem>,
        doOnRetry: () -> Unit
    ): Checkout {
        // Attributes are pairs; the quote id is stored under "__quote_id" next to the other custom
        // attributes.
        val checkoutCustomAttributes = checkout.customAttributes ?: emptyList()
        // Only the first route-protection item's quote id counts.
        val quoteId = cartItems.firstOrNull { it.isRouteProtection }?.orderProtectionQuoteId
        val checkoutQuoteIdKey = "__quote_id"
        // indexOf gives -1 when the key is absent, so includesQuoteId is false and nothing is
        // removed.
        val oldQuoteIdIndex =
            checkoutCustomAttributes.map(Pair<String, String>::first).indexOf(checkoutQuoteIdKey)
        val includesQuoteId = oldQuoteIdIndex >= 0

        // There are three cases: a quote id that differs from the checkout's adds it; no quote id
        // while the checkout still has one gives an empty list, which drops the old key; anything
        // else gives null and means no change.
        val newQuoteIdAttribute =
            if (quoteId != null && checkout.insuranceQuoteId != quoteId) {
                listOf(checkoutQuoteIdKey to quoteId)
            } else if (quoteId == null && checkout.insuranceQuoteId != null) {
                emptyList()
            } else null

        // Any old quote-id entry is removed before the new one is added, so the key appears at
        // most once. For example, insuranceQuoteId "q1" with no route-protection item sends the
        // other attributes without "__quote_id".
        val attributes = checkoutCustomAttributes.toMutableList().apply {
            if (includesQuoteId) removeAt(oldQuoteIdIndex)
            newQuoteIdAttribute?.let { addAll(it) }
        }.map { Storefront.AttributeInput(it.first, it.second) }

        // When nothing changed, the mutation is skipped and the checkout is returned as is.
        val finalAttributes = if (newQuoteIdAttribute != null) attributes else null

        return finalAttributes?.let {
            val query =
                CartQueries.updateCartAttributesQuery(ID(checkout.id), finalAttributes)
            val whenFunction =
                buildUpdateCartAttributesRetryWhen(
                    doOnRetry
                )
            // Retried up to 10 times, 2000 ms apart, under the attributes retry predicate.
            ShopifyHelper.performMutation(
                query,
                whenFunction,
                10,
                2000L
            )
        }?.let { it.cartAttributesUpdate }
            ?.let { update -> returnCheckoutOrThrow(update.cart, update.userErrors) }
            ?: checkout
    }

    private suspend fun addCartLinesIfNeeded(
        newCartItems: List<CartItem>,
        checkout: Checkout,
        doOnRetry: () -> Unit
    ): Checkout {
        // New lines are items with no cart line id that also match no existing line by equals; an
        // empty result skips the mutation.
        val update = newCartItems.filter { cartItem ->
            cartItem.cartItemLineId == null &&
                    checkout.lineItems.none { lineItem ->
                        lineItem.equals(cartItem)
                    }
        }.takeIf(List<CartItem>::isNotEmpty)?.let { update ->
            val cartLineInputs = getCartLineInputs(update)
            val query = CartQueries.addCartLines(ID(checkout.id), cartLineInputs)
            val whenFunction = buildUpdateCartLineItemsRetryWhen(
                doOnRetry,
                isAddCartLineMutation = true
            )
            ShopifyHelper.performMutation(
                query,
                whenFunction,
                10,
                2000L
            )
        }?.let { it.cartLinesAdd }
        return update?.let { u -> returnCheckoutOrThrow(u.cart, u.userErrors) } ?: checkout
    }


    /**
     * Only an INVALID error whose field path contains "cartId" counts as a missing cart; other
     * INVALID errors do not.
     */
    private fun hasCartDoesNotExistError(userErrors: List<Storefront.CartUserError>?): Boolean =
        userErrors.orEmpty().any { userError ->
            userError.code == Storefront.CartErrorCode.INVALID
                    && userError.field.contains(STOREFRONT_CART_ID_FIELD)
        }

    private suspend fun removeCartLinesIfNeeded(
        newCartLineItems: List<CartItem>,
        oldLineItems: List<LineItem>,
        checkout: Checkout,
        doOnRetry: () -> Unit
    ): Checkout {
        // A stale line is one that no wanted item matches, either by equals or by line id. Stale
        // lines are turned into line-item IDs, and those sent by the previous call are dropped.
        return oldLineItems.filter { lineItem ->
            newCartLineItems.none { cartItem ->
                lineItem.equals(cartItem) || cartItem.cartItemLineId == lineItem.id
            }
        }.map { lineItem ->
            ID(RawIdHelper.toLineItemId(lineItem.id))
        }.filter { id -> lastItemIdsRemoved.contains(id).not() }
            .also { lastItemIdsRemoved = it }
            .takeIf(List<ID>::isNotEmpty)?.let { ids ->
                val query = CartQueries.removeCartLines(ID(checkout.id), ids)
                // The remove flag selects the removal variant of the shared line-item retry
                // predicate.
                val whenFunction = buildUpdateCartLineItemsRetryWhen(
                    doOnRetry,
                    isRemoveCartLineMutation = true
                )

                val cartLinesRemove =
                    ShopifyHelper.performMutation(
                        query,
                        whenFunction,
                        10,
                        2000L
                    ).cartLinesRemove
                cartLinesRemove.let { update ->
                    returnCheckoutOrThrow(
                        update.cart,
                        update.userErrors
                    )
                }
            } ?: checkout
    }

    private suspend fun updateCartLinesIfNeeded(
        newCartLineItems: List<CartItem>,
        oldLineItems: List<LineItem>,
        checkout: Checkout,
        doOnRetry: () -> Unit
    ): Checkout {
        // Only items whose line id maps to an existing line with a changed quantity or content are
        // sent.
        val itemsToUpdate = getItemsToUpdate(newCartLineItems, oldLineItems)

        return if (itemsToUpdate.isEmpty()) {
            checkout
        } else {
            val cartLinesUpdate = executeUpdateCartLinesQuery(checkout.id, itemsToUpdate, doOnRetry)

            returnCheckoutOrThrow(cartLinesUpdate.cart, cartLinesUpdate.userErrors)
                ?: checkout
        }
    }

    private suspend fun executeUpdateCartLinesQuery(
        cartGlobalId: String,
        itemsToUpdate: List<CartItem>,
        doOnRetry: () -> Unit
    ): Storefront.CartLinesUpdatePayload {
        // Each item is mapped to an update input, sent as one updateCartLines mutation with up to
        // 10 retries 2000 ms apart, and the payload is returned unchecked.
        return getCartLineUpdateInputs(itemsToUpdate)
            .let { cartLineUpdateInputs ->
                CartQueries.updateCartLines(ID(cartGlobalId), cartLineUpdateInputs)
            }
            .let { mutation ->
                ShopifyHelper.performMutation(
                    mutation,
                    retryWhen = buildUpdateCartLineItemsRetryWhen(
                        doOnRetry,
                        isUpdateCartLineMutation = true
                    ),
                    maxRetryCount = 10,
                    retryDelayInMillis = 2000L
                )
            }
            .cartLinesUpdate
    }

    private fun getCartInput(
        cartItems: List<CartItem>,
        buyerIdentityCountryIsoCode: String,
        checkoutCustomAttributes: List<Pair<String, String>>?,
        note: String?
    ): Storefront.CartInput {
        return getCartLineInputs(cartItems).let { cartLineInputs ->
            Storefront.CartInput().apply {
                // The same first route-protection quote id that updateCartAttributesIfNeeded
                // compares against later.
                val quoteId = cartItems.firstOrNull { it.isRouteProtection }?.orderProtectionQuoteId

                lines = cartLineInputs
                // Custom attributes come first, then "__quote_id". When neither exists, attributes
                // is set to null instead of an empty list.
                attributes = mutableListOf<Pair<String, String>>().apply {
                    addAll(checkoutCustomAttributes.orEmpty())
                    quoteId?.let { add("__quote_id" to it) }
                }.map { Storefront.AttributeInput(it.first, it.second) }
                    .takeIf { it.isNotEmpty() }

                this.note = note

                buyerIdentity = Storefront.CartBuyerIdentityInput().apply {
                    // Enum valueOf throws IllegalArgumentException when the ISO code is not a
                    // Storefront.CountryCode constant.
                    countryCode = Storefront.CountryCode.valueOf(buyerIdentityCountryIsoCode)
                }
            }
        }
    }

    private fun buyerIdentityInput(
        address: BelvirexAddress,
        userToken: String?,
    ): Storefront.CartBuyerIdentityInput = Storefront.CartBuyerIdentityInput().apply {
        email = address.email
        // An empty phone string is not sent, so the cart keeps whatever phone it already has.
        address.phone?.let { phoneNumber ->
            if (phoneNumber.isNotEmpty()) {
                phone = address.phone
            }
        }
        userToken?.let { customerAccessToken = it }
        // A blank country code is skipped; otherwise the same valueOf rule as in getCartInput
        // applies.
        address.countryCode.takeIf { it.isNotBlank() }?.let { countryCode = Storefront.CountryCode.valueOf(it) }
    }

    /**
     * Each item becomes a line for its variant with the item's count and attributes. A selling
     * plan is set only for a Shopify subscription product that has one selected.
     */
    private fun getCartLineInputs(cartItems: List<CartItem>): List<Storefront.CartLineInput> =
        cartItems.map { cartItem ->
            Storefront.CartLineInput(cartItem.variant.id).apply {
                (cartItem.subscriptionProduct as? ShopifySubscriptionProduct)?.let { product ->
                    if (product.selectedSellingPlanId != null) {
                        sellingPlanId = ID(product.selectedSellingPlanId)
                    }
                }
                quantity = cartItem.count
                attributes = cartItem.attributesInput
            }
        }

    private fun getCartLineUpdateInputs(itemsToUpdate: List<CartItem>): List<Storefront.CartLineUpdateInput> =
        itemsToUpdate.map { item ->
            Storefront.CartLineUpdateInput(ID(RawIdHelper.toLineItemId(item.cartItemLineId)))
                .apply {
                    (item.subscriptionProduct as? ShopifySubscriptionProduct)?.let { product ->
                        if (product.selectedSellingPlanId != null) {
                            sellingPlanId = ID(product.selectedSellingPlanId)
                        }
                    }
                    quantity = item.count
                    // The merchandise is sent again, so a variant change on an existing line is
                    // applied in place.
                    merchandiseId = item.variant.id
                    attributes = item.attributesInput
                }
        }

    private fun getItemsToUpdate(
        newLineItems: List<CartItem>,
        oldLineItems: List<LineItem>
    ): List<CartItem> {
        // Lines without an id are keyed under "", so they can only match an item whose line id is
        // "".
        val oldLineItemsById = oldLineItems.associateBy { lineItem ->
            lineItem.id ?: ""
        }

        // Items without a line id, or whose line is not among the old lines, are never updates;
        // add and remove handle those.
        return newLineItems.filter { cartItem ->
            cartItem.cartItemLineId?.let { cartItemId ->
                oldLineItemsById[cartItem.cartItemLineId]?.let { oldLineItem ->
                    oldLineItem.quantity != cartItem.count || !oldLineItem.equals(cartItem)
                }
            } ?: false
        }
    }

    /**
     * Every flag defaults to false, and each caller sets exactly one of them to describe its
     * mutation.
     */
    private fun buildUpdateCartLineItemsRetryWhen(
        doOnRetry: () -> Unit,
        isAddCartLineMutation: Boolean = false,
        isRemoveCartLineMutation: Boolean = false,
        isUpdateCartLineMutation: Boolean = false
    ): (GraphCallResult<Storefront.Mutation>) -> Boolean =
        buildUpdateCartLineItemsRetryWhenFunction(
            isAddCartLineMutation = isAddCartLineMutation,
            isRemoveCartLineMutation = isRemoveCartLineMutation,
            isUpdateCartLineMutation = isUpdateCartLineMutation,
            doOnRetry = doOnRetry
        )

    private fun buildUpdateCartAttributesRetryWhen(
        doOnRetry: () -> Unit
    ): (GraphCallResult<Storefront.Mutation>) -> Boolean =
        updateCartAttributesRetryWhenFunction(doOnRetry)

    /**
     * Public, unlike the other builders here; pollCheckoutForCompletion also uses it.
     */
    fun buildPollCheckoutForCompletionRetryWhen(
        postCheckoutFinishedEvent: () -> Unit
    ): (GraphCallResult<Storefront.QueryRoot>) -> Boolean =
        pollCheckoutRetryWhenFunction(postCheckoutFinishedEvent)

    private fun returnCheckoutOrThrow(
        cart: Storefront.Cart?,
        userErrors: List<Storefront.CartUserError>?
    ): Checkout? = cart.also {
        // The missing-cart check runs first, so it wins over other errors in the same list.
        if (hasCartDoesNotExistError(userErrors)) {
            throw RecreateCartException()
        }
        // Any other error throws with all messages joined; a null cart with no errors yields null
        // for the caller's fallback.
        if (!userErrors.isNullOrEmpty()) {
            throw UserException(userErrors.joinToString("\n") { it.message })
        }
    }?.asCheckout()
}
