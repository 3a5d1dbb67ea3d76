/*
 * Keeps one in-memory checkout, mirrored in checkoutLiveData, in step with CartRepository's items.
 * initCheckout observes the cart from the main thread. updateCheckoutItems runs under a mutex; it
 * restores a saved checkout, creates one, or updates its lines through the current data source.
 * Every change of the checkout passes through setCheckout, which keeps the shipping address,
 * copies line ids and re-priced variants back into the cart, and posts the rates, the amount due,
 * currency changes and the loading state. The native checkout adds addresses, a card, shipping
 * rates and delivery dates. Placing an order clears the card, the checkout and the cart.
 */
package co.belvirex.app.utils.repositories.checkout

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import java.math.BigDecimal
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.models.checkout.LocalCheckout
import co.belvirex.app.models.checkout.ShippingMethod
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.dataSources.checkout.CheckoutDataSourceFactory
import co.belvirex.app.utils.dataSources.checkout.CheckoutDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.cart.ShopifyCartDataSource
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.extensions.shopify.currency
import co.belvirex.app.utils.extensions.shopify.currencyPrice
import co.belvirex.commondomain.commerce.BelvirexAddress
import co.belvirex.commondomain.commerce.BelvirexShop
import co.belvirex.commondomain.enums.payment.PaymentType
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import javax.inject.Singleton

interface CheckoutRepositoryInterface {
    /**
     * Null until a checkout is created or restored, and again after clear.
     */
    val checkoutLiveData: LiveData<Checkout?>

    /** Fires with the checkout when the shopper completes it. */
    val checkoutCompletedLiveEvent: LiveData<Checkout>

    /** Whether the checkout is being updated. */
    val checkoutLoadingLiveData: LiveData<co.belvirex.app.utils.sealeds.CheckoutLoadingState>

    fun getCheckout(): Checkout?

    /** Follows the cart: the checkout is created, updated and cleared with it. */
    fun initCheckout()

    /** Brings the checkout in step with [cartItems] (creating it when there is none) and returns it. */
    suspend fun updateCheckoutItems(cartItems: List<CartItem>): Checkout?

    suspend fun applyDiscount(code: String): Result<Checkout>

    suspend fun removeDiscounts(): Checkout?

    suspend fun updateNote(note: String?): Checkout?

    suspend fun updateAttributes(attributes: List<Pair<String, String>>?): Checkout?

    fun saveLocalCheckout(paymentType: PaymentType)

    fun clear()

    /** Gives the checkout the signed-in customer's address and access token. */
    suspend fun updateCheckoutForCustomer(address: BelvirexAddress, userToken: String?): Checkout?

    suspend fun updateEmail(email: String): Checkout?

    // What the cart shows of the checkout, and the cart's checkout actions
    val discountCodesLiveData: LiveData<List<String>>
        get() = checkoutLiveData.map { it?.applicableDiscountCodes.orEmpty() }
    /**
     * True only when some applied discount has a value above zero; a code worth nothing off does
     * not count.
     */
    val hasDiscountLiveData: LiveData<Boolean>
        get() = checkoutLiveData.map { it != null && it.appliedDiscounts.any { d -> d.value.orZero() > BigDecimal.ZERO } }
    /**
     * The last characters of each gift card, joined with ", "; null without a checkout or when no
     * card has them.
     */
    fun getGiftCardMessageLiveData(): LiveData<String?> =
        checkoutLiveData.map { c -> c?.giftCards?.mapNotNull { it.lastCharacters }?.takeIf { it.isNotEmpty() }?.joinToString() }
    val isCheckoutBeingThrottledLiveData: LiveData<Boolean>
    val checkoutUpdateErrorLiveEvent: LiveData<co.belvirex.app.utils.pokos.UserException>
    val checkoutCreatedEvent: LiveData<Unit>
    /**
     * Follows whichever data source is set when it is read.
     */
    val isShopifyCartDataSource: Boolean

    /** The checkout of the cart's items, created when there is none. */
    suspend fun checkout(): Checkout

    fun cancelCheckoutCreation()
    suspend fun fetchCheckout(id: String): Checkout?

    /** The current checkout again, as the store has it now (after a pickup store was picked). */
    suspend fun fetchCheckout(): Checkout? = getCheckout()?.id?.let { fetchCheckout(it) }
    suspend fun removeDiscount(code: String): Checkout?
    suspend fun applyGiftCard(giftCardNumber: String, giftCardPin: String): Checkout?

    // Native checkout: shipping, payment and the order

    /** Fires when the checkout's currency changes (e.g. a shipping address in another country). */
    val currencyChangedLiveEvent: co.belvirex.commondomain.utils.SingleLiveEvent<Unit>

    val shippingAddressLiveData: LiveData<BelvirexAddress>

    val billingAddressLiveData: LiveData<BelvirexAddress?>

    val creditCardLiveData: LiveData<CreditCard?>

    val creditCard: CreditCard?

    val shippingRatesLiveData: LiveData<List<ShippingRate>>

    /** The amount left to pay, formatted in the checkout's currency. */
    val paymentDueCurrencyLiveData: LiveData<String?>

    val totalGiftCard: BigDecimal?

    val totalDiscountCodeDiscount: BigDecimal?

    /** The URL of the bank's 3-D Secure challenge of the card being charged. */
    val showSecurePaymentChallengeLiveData: LiveData<String>

    /** Fires when the shopper finished the web checkout. */
    val checkoutFinishedLiveEvent: co.belvirex.commondomain.utils.SingleLiveEvent<Unit>

    /** What the web checkout's thank-you page has in its URL. */
    val thanksMessage: String

    suspend fun updateCheckoutForCustomer(address: BelvirexAddress): Checkout?

    suspend fun updateBillingAddress(address: BelvirexAddress)

    /**
     * True while no separate billing address is stored.
     */
    fun isBillingEqualsShipping(): Boolean

    fun updateCreditCard(creditCard: CreditCard?)

    fun validateShippingCountry(countryCode: String): ShippingFieldValidation

    suspend fun updateShippingRate(shippingRate: ShippingRate): Checkout?

    fun mapShippingRateToShippingMethod(shippingRate: ShippingRate): ShippingMethod

    fun getEstimatedDeliveryForShippingRate(shippingRate: ShippingRate): ShippingMethod

    suspend fun getEstimatedDeliveryDates(): List<ShippingMethod>

    /** Keeps the chosen shipping method's estimated delivery date in the order note. */
    suspend fun updateCheckoutNoteWithEDD(shippingMethod: ShippingMethod)

    suspend fun completeNativeCheckout()

    suspend fun completeFreeCheckout()

    /** The order was placed on the web checkout: the cart is done with. */
    suspend fun webCheckoutCompleted()

    suspend fun pollCheckoutForCompletion()
}

/**
 * Formats the amount in its own currency code, else in the selected currency. A missing money, a
 * missing amount or an amount that does not parse as a number gives an empty string.
 */
private fun co.belvirex.app.models.checkout.Money?.formatted(): String =
    this?.amount?.toBigDecimalOrNull()?.let { MultiCurrencyRepository.formatCurrency(it, currencyCode ?: MultiCurrencyRepository.getCurrentSelectedCurrency()) }.orEmpty()

/**
 * The shopper's checkout (a Shopify cart), kept in step with [CartRepository] through the backend
 * [CheckoutDataSourceFactory] chooses for the cart.
 */
@Singleton
object CheckoutRepository : CheckoutRepositoryInterface {

    /** Set to skip the next cart change (the repository changed the cart to match the checkout). */
    var ignoreNextCheckoutUpdate: Boolean = false

    // updateCheckoutItems reads this once per call, so an update never mixes two backends; the
    // throttling LiveData and isShopifyCartDataSource follow the value current when they are read.
    var checkoutDataSource: CheckoutDataSourceInterface = ShopifyCartDataSource

    // A SupervisorJob keeps a failed background update from cancelling the scope, so later updates
    // still run.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    // Serializes updateCheckoutItems, so two cart changes can't both find no checkout and each
    // create one.
    private val mutex = Mutex()
    private val mutableCheckout = MutableLiveData<Checkout?>(null)
    // Only the latest background update; a newer one, cancelCheckoutCreation and clear cancel it.
    private var updateJob: Job? = null
    // Makes initCheckout register its cart observer on the first call only.
    private var initialized = false

    // Read from IO coroutines and the main thread; only setCheckout assigns it.
    @Volatile
    private var checkout: Checkout? = null

    override val checkoutLiveData: LiveData<Checkout?> = mutableCheckout

    override val checkoutCompletedLiveEvent = co.belvirex.commondomain.utils.SingleLiveEvent<Checkout>()

    // Starts as Complete with no checkout.
    override val checkoutLoadingLiveData =
        MutableLiveData<co.belvirex.app.utils.sealeds.CheckoutLoadingState>(co.belvirex.app.utils.sealeds.CheckoutLoadingState.Complete())

    override fun getCheckout(): Checkout? = checkout

    override val isCheckoutBeingThrottledLiveData: LiveData<Boolean>
        get() = checkoutDataSource.isCheckoutBeingThrottledLiveData()
    override val checkoutUpdateErrorLiveEvent = co.belvirex.commondomain.utils.SingleLiveEvent<co.belvirex.app.utils.pokos.UserException>()
    override val checkoutCreatedEvent = co.belvirex.commondomain.utils.SingleLiveEvent<Unit>()
    override val isShopifyCartDataSource: Boolean
        get() = checkoutDataSource is ShopifyCartDataSource

    // Loading is posted before the update, and Complete is posted in finally even when the update
    // throws. A null result (an empty cart with no checkout) becomes GenericException after that.
    // Only a returned checkout fires checkoutCreatedEvent.
    override suspend fun checkout(): Checkout {
        checkoutLoadingLiveData.postValue(co.belvirex.app.utils.sealeds.CheckoutLoadingState.Loading)
        val created = try {
            updateCheckoutItems(CartRepository.getCartItems())
        } finally {
            checkoutLoadingLiveData.postValue(co.belvirex.app.utils.sealeds.CheckoutLoadingState.Complete())
        } ?: throw co.belvirex.app.utils.sealeds.exceptions.CheckoutCreationException.GenericException()
        checkoutCreatedEvent.postValue(Unit)
        return created
    }

    // Reaches only the job started by updateCheckoutItemsInBackground; direct updateCheckoutItems
    // calls are not affected.
    override fun cancelCheckoutCreation() {
        updateJob?.cancel()
    }

    // The fetched value replaces the current checkout through setCheckout.
    override suspend fun fetchCheckout(id: String): Checkout? = checkoutDataSource.fetchCheckout(id).also { setCheckout(it) }

    // Creates the checkout first when there is none and the cart has items; with an empty cart and
    // no checkout, returns null.
    override suspend fun removeDiscount(code: String): Checkout? =
        currentCheckout()?.let { checkoutDataSource.removeDiscount(code, it) }?.also { setCheckout(it) }

    /** Gift cards are not applied by the checkout's backends yet. */
    override suspend fun applyGiftCard(giftCardNumber: String, giftCardPin: String): Checkout? =
        throw co.belvirex.app.utils.pokos.UserException(messageRes = co.belvirex.app.R.string.common_error_generic_gift_card)

    // Registration must happen on the main thread, so a call from another thread posts it to the
    // main looper. The observer is not stored in a field, so this code never unregisters it.
    override fun initCheckout() {
        if (initialized) return
        initialized = true
        val observer = CartItemsObserverAdapter(CartItemsChangeListener)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            CartRepository.cartItemsLiveData.observeForever(observer)
        } else {
            Handler(Looper.getMainLooper()).post { CartRepository.cartItemsLiveData.observeForever(observer) }
        }
    }

    /** Whether the checkout differs from [cartItems] (items, counts, plans or attributes). */
    fun shouldUpdateCheckoutItems(cartItems: List<CartItem>): Boolean {
        // An empty cart never needs an update, and a cart with items but no checkout always does.
        if (cartItems.isEmpty()) return false
        val current = checkout ?: return true
        val lines = current.lineItems
        // Otherwise an update is needed when the counts differ or when an item has no line that
        // equals it with the same quantity. Example: an item with count 3 against its line with
        // quantity 2.
        return lines.size != cartItems.size ||
            cartItems.any { item -> lines.none { line -> line.equals(item) && line.quantity == item.count } }
    }

    // Cancels the previous background update before starting this one, so only the latest cart is
    // sent; runCatching swallows any failure.
    fun updateCheckoutItemsInBackground(cartItems: List<CartItem>) {
        updateJob?.cancel()
        updateJob = scope.launch {
            runCatching { updateCheckoutItems(cartItems) }
        }
    }

    // Without an in-memory checkout, it first tries the one saved by an earlier run.
    override suspend fun updateCheckoutItems(cartItems: List<CartItem>): Checkout? = mutex.withLock {
        val dataSource = checkoutDataSource
        val current = checkout ?: restoreCheckout(dataSource)
        val updated = if (current == null) {
            // With no checkout at all, an empty cart creates nothing.
            if (cartItems.isEmpty()) return@withLock null
            // The new checkout takes the saved customer email, the selected country (else the
            // shop's default), an empty queue token and the saved cart note.
            dataSource.createCheckout(
                cartItems = cartItems,
                userEmail = PreferencesHelper.getInstance().customerEmail.orEmpty(),
                buyerIdentityCountryIsoCode = countryIsoCode(),
                queueToken = "",
                checkoutCustomAttributes = null,
                note = PreferencesHelper.getInstance().cartNote,
            )
        } else {
            try {
                // This also runs for an empty cart, so the existing checkout's lines are emptied
                // rather than the checkout dropped.
                dataSource.updateCheckoutLineItems(current, cartItems) {}
            } catch (e: ShopifyCartDataSource.RecreateCartException) {
                // Clearing first also forgets the kept shipping and billing addresses before a new
                // checkout is created from the same items.
                setCheckout(null)
                dataSource.createCheckout(
                    cartItems, PreferencesHelper.getInstance().customerEmail.orEmpty(), countryIsoCode(), "",
                    null, PreferencesHelper.getInstance().cartNote,
                )
            }
        }
        // A null result from the data source clears the checkout.
        setCheckout(updated)
        updated
    }

    // Only the first value the data source emits is used.
    override suspend fun applyDiscount(code: String): Result<Checkout> {
        val current = currentCheckout() ?: return Result.failure(IllegalStateException("no checkout"))
        val result = checkoutDataSource.applyDiscount(current, listOf(code)).first()
        // A returned checkout is stored even when the code then turns out not to apply.
        result.getOrNull()?.let { setCheckout(it) }
        // the store keeps a code it does not have, or that does not apply, as not applicable
        if (result.getOrNull()?.applicableDiscountCodes?.none { it.equals(code, ignoreCase = true) } == true) {
            // The code is compared ignoring case, so "save10" matches "SAVE10"; an unmatched code
            // fails with cart_update_error_discount.
            return Result.failure(co.belvirex.app.utils.pokos.UserException(messageRes = co.belvirex.app.R.string.cart_update_error_discount))
        }
        return result
    }

    // May create the checkout from the cart first.
    override suspend fun removeDiscounts(): Checkout? {
        val current = currentCheckout() ?: return null
        val codes = current.appliedDiscounts.filterIsInstance<Discount.CodeDiscount>().mapNotNull { it.code }
        // Only code discounts count; with none, the checkout is returned unchanged and no call is
        // made.
        if (codes.isEmpty()) return current
        // Reapplying an empty list removes every code at once.
        return checkoutDataSource.reapplyDiscounts(current, emptyList()).also { setCheckout(it) }
    }

    override suspend fun updateNote(note: String?): Checkout? {
        // The note is saved before any checkout check, so a checkout created later picks it up
        // even when there is none now.
        PreferencesHelper.getInstance().cartNote = note
        val current = currentCheckout() ?: return null
        return checkoutDataSource.updateCheckoutNote(current, note).also { setCheckout(it) }
    }

    override suspend fun updateAttributes(attributes: List<Pair<String, String>>?): Checkout? {
        val current = currentCheckout() ?: return null
        return checkoutDataSource.updateCheckoutCustomAttributes(current, attributes).also { setCheckout(it) }
    }

    // The id and payment type let restoreCheckout fetch this checkout after a restart; without a
    // checkout, nothing is saved.
    override fun saveLocalCheckout(paymentType: PaymentType) {
        checkout?.let { PreferencesHelper.getInstance().localCheckout = LocalCheckout(it.id, paymentType, true) }
    }

    // A pending background update is cancelled first, then the checkout and its saved id are
    // dropped; the cart is left as it is.
    override fun clear() {
        updateJob?.cancel()
        setCheckout(null)
        PreferencesHelper.getInstance().localCheckout = null
    }

    // Unlike the one-argument overload, this returns null without a checkout instead of creating
    // one.
    override suspend fun updateCheckoutForCustomer(address: BelvirexAddress, userToken: String?): Checkout? =
        checkout?.let { checkoutDataSource.updateCheckoutForCustomer(it, address, userToken) }?.also { setCheckout(it) }

    // Needs an existing checkout; null without one.
    override suspend fun updateEmail(email: String): Checkout? =
        checkout?.let { checkoutDataSource.updateCheckout(it.id, email) }?.also { setCheckout(it) }

    // The checkout, else one created from the cart's items; null when the cart is empty.
    private suspend fun currentCheckout(): Checkout? =
        checkout ?: CartRepository.getCartItems().takeIf { it.isNotEmpty() }?.let { updateCheckoutItems(it) }

    /** The checkout saved by an earlier run, when the store still has it. */
    private suspend fun restoreCheckout(dataSource: CheckoutDataSourceInterface): Checkout? {
        // Any failure of the fetch forgets the saved id, so it isn't tried again and the caller
        // creates a new checkout.
        val saved = PreferencesHelper.getInstance().localCheckout ?: return null
        return try {
            dataSource.fetchCheckout(saved.id).also { setCheckout(it) }
        } catch (e: Exception) {
            PreferencesHelper.getInstance().localCheckout = null
            null
        }
    }

    private fun setCheckout(checkout: Checkout?) {
        // Read before the assignment below, so currency changes can be detected.
        val previousCurrency = this.checkout?.currency
        // The shipping address is kept here: the cart holds only its country.
        val updated = checkout?.copy(shippingAddress = checkout.shippingAddress ?: shippingAddress)
        this.checkout = updated
        // The cart is brought in line before the checkout is posted.
        updated?.let(::updateCartItems)
        mutableCheckout.postValue(updated)
        // Without a checkout, both addresses are forgotten; the shipping setter does not post
        // null, so its LiveData keeps showing the last address.
        if (updated == null) {
            shippingAddress = null
            billingAddress = null
        } else {
            shippingRatesLiveData.postValue(updated.shippingRates)
            paymentDueCurrencyLiveData.postValue(updated.paymentDue?.let { formatted(it.amountAsDecimal, updated) })
            // Fires only on a change between two known currencies, e.g. USD to EUR; a first
            // checkout or a null currency fires nothing.
            if (previousCurrency != null && updated.currency != null && previousCurrency != updated.currency) {
                currencyChangedLiveEvent.postCall()
            }
        }
        // Complete carries the new checkout, or null when it was cleared.
        checkoutLoadingLiveData.postValue(co.belvirex.app.utils.sealeds.CheckoutLoadingState.Complete(updated))
    }

    /**
     * The cart's items take the ids of their checkout lines (a line is updated by its id) and the lines' variants,
     * which the checkout prices in its buyer's currency (a shipping address in another country).
     */
    private fun updateCartItems(checkout: Checkout) = synchronized(CartRepository) {
        // Holds the same lock CartRepository's @Synchronized methods take, so no cart edit lands
        // between this read and the write below.
        val items = CartRepository.getCartItems()
        val updated = items.map { item ->
            val line = checkout.lineItems.firstOrNull { it.equals(item) } ?: return@map item
            // The line's variant replaces the item's only when its currency or price differs.
            // compareTo is used, so 10.0 and 10.00 count as equal.
            val variant = line.variant?.takeIf { it.currency != item.variant.currency || it.currencyPrice.compareTo(item.price) != 0 }
            // An item whose line id and price already match is kept as the same object.
            if (line.id == item.cartItemLineId && variant == null) item
            else item.copy(cartItemLineId = line.id, variant = variant ?: item.variant).also { it.favorited = item.favorited }
        }
        // setItems runs only when something changed, so an unchanged checkout does not republish
        // and resave the cart.
        if (updated != items) CartRepository.setItems(updated)
    }

    // region Native checkout

    private var shippingAddress: BelvirexAddress? = null
        set(value) {
            field = value
            // Null is stored but not posted.
            value?.let { shippingAddressLiveData.postValue(it) }
        }

    /** The billing address; null while it is the shipping address. */
    private var billingAddress: BelvirexAddress? = null
        set(value) {
            field = value
            // Null is posted too; it means the billing address is the shipping address.
            billingAddressLiveData.postValue(value)
        }

    override val currencyChangedLiveEvent = co.belvirex.commondomain.utils.SingleLiveEvent<Unit>()
    override val shippingAddressLiveData = MutableLiveData<BelvirexAddress>()
    override val billingAddressLiveData = MutableLiveData<BelvirexAddress?>()
    override val creditCardLiveData = MutableLiveData<CreditCard?>()
    override val shippingRatesLiveData = MutableLiveData<List<ShippingRate>>()
    override val paymentDueCurrencyLiveData = MutableLiveData<String?>()
    override val showSecurePaymentChallengeLiveData = MutableLiveData<String>()
    override val checkoutFinishedLiveEvent = co.belvirex.commondomain.utils.SingleLiveEvent<Unit>()

    @Volatile
    override var creditCard: CreditCard? = null
        // Set only through updateCreditCard, which also posts the card; the card is not written to
        // the preferences here.
        private set

    override val thanksMessage: String
        get() = checkoutDataSource.thanksMessage

    // The sum of the used amounts of the gift cards that have one, e.g. 5 and 7.50 give 12.50;
    // null without a checkout or any such amount.
    override val totalGiftCard: BigDecimal?
        get() = checkout?.giftCards?.mapNotNull { it.amountUsed?.amountAsDecimal }
            ?.takeIf { it.isNotEmpty() }?.fold(BigDecimal.ZERO, BigDecimal::add)

    // The sum of the applied discounts' values; null without a checkout or any value.
    override val totalDiscountCodeDiscount: BigDecimal?
        get() = checkout?.appliedDiscounts?.mapNotNull { it.value }
            ?.takeIf { it.isNotEmpty() }?.fold(BigDecimal.ZERO, BigDecimal::add)

    // Creates the checkout from the cart if needed. The address is kept here before the rates are
    // fetched.
    override suspend fun updateCheckoutForCustomer(address: BelvirexAddress): Checkout? {
        val current = currentCheckout() ?: return null
        val updated = checkoutDataSource.updateCheckoutForCustomer(current, address, PreferencesHelper.getInstance().customerAccessToken)
        shippingAddress = address
        // The fetched checkout is also given the address, so setCheckout keeps it whether or not
        // the backend returns one.
        return checkoutDataSource.fetchShippingRates(updated).let { it.copy(shippingAddress = address) }.also { setCheckout(it) }
    }

    override suspend fun updateBillingAddress(address: BelvirexAddress) {
        // An address equal to the shipping one is stored as null.
        billingAddress = address.takeUnless { it == shippingAddress }
    }

    override fun isBillingEqualsShipping(): Boolean = billingAddress == null || billingAddress == shippingAddress

    override fun updateCreditCard(creditCard: CreditCard?) {
        this.creditCard = creditCard
        creditCardLiveData.postValue(creditCard)
    }

    // The shop's country list is checked first; without the list or a checkout, the country is
    // Valid.
    override fun validateShippingCountry(countryCode: String): ShippingFieldValidation {
        val supported = ShopifyStoreRepository.shop?.supportedCountries?.map { it.countryCode }
        val current = checkout
        return when {
            supported != null && countryCode !in supported -> ShippingFieldValidation.Invalid.StoreDoesNotShipToCountry
            // Requires a checkout that needs shipping, has its shipping address in this same
            // country and got no rates for it.
            current != null && current.requiresShipping && current.shippingAddress?.countryCode == countryCode &&
                current.shippingRates.isEmpty() -> ShippingFieldValidation.Invalid.ProductDoesNotShipToCountry
            else -> ShippingFieldValidation.Valid
        }
    }

    // Needs an existing checkout and never creates one.
    override suspend fun updateShippingRate(shippingRate: ShippingRate): Checkout? {
        val current = checkout ?: return null
        return checkoutDataSource.updateCheckout(current, shippingRate).also { setCheckout(it) }
    }

    // The method is marked selected when the rate's id is the checkout's current shipping line id.
    override fun mapShippingRateToShippingMethod(shippingRate: ShippingRate): ShippingMethod =
        ShippingMethod(shippingRate.title.orEmpty(), null, shippingRate, shippingRate.id == checkout?.shippingLine?.id)

    override fun getEstimatedDeliveryForShippingRate(shippingRate: ShippingRate): ShippingMethod =
        mapShippingRateToShippingMethod(shippingRate).copy(estimatedDeliveryDate = shippingRate.estimatedDeliveryDate)

    // Empty without a checkout.
    override suspend fun getEstimatedDeliveryDates(): List<ShippingMethod> =
        checkout?.shippingRates.orEmpty().map { getEstimatedDeliveryForShippingRate(it) }

    override suspend fun updateCheckoutNoteWithEDD(shippingMethod: ShippingMethod) {
        // A missing or blank date changes nothing.
        val date = shippingMethod.estimatedDeliveryDate?.takeIf { it.isNotBlank() } ?: return
        // Any earlier delivery-date attribute is replaced, not duplicated, and the other
        // attributes are kept.
        val attributes = checkout?.customAttributes.orEmpty().filter { it.first != EDD_ATTRIBUTE } + (EDD_ATTRIBUTE to date)
        updateAttributes(attributes)
    }

    override suspend fun completeNativeCheckout() {
        val current = checkout ?: throw IllegalStateException("no checkout")
        val card = creditCard ?: throw co.belvirex.app.utils.pokos.UserException(messageRes = co.belvirex.app.R.string.checkout_credit_card_invalid)
        // The billing address falls back to the shipping address, then to an empty
        // BelvirexAddress.
        val billing = billingAddress ?: shippingAddress ?: BelvirexAddress()
        // The data source passes a 3-D Secure challenge URL to this callback, which posts it for
        // the screen to show.
        checkoutDataSource.completeCheckoutWithCreditCard(
            current, card, CartRepository.getCartItems(), billing, current.currency ?: MultiCurrencyRepository.getCurrentSelectedCurrency(),
        ) { url -> showSecurePaymentChallengeLiveData.postValue(url) }
        // Reached only when the charge returns without throwing.
        orderPlaced()
    }

    // No card is needed for a free checkout.
    override suspend fun completeFreeCheckout() {
        val current = checkout ?: throw IllegalStateException("no checkout")
        checkoutDataSource.completeFreeCheckout(current, CartRepository.getCartItems())
        orderPlaced()
    }

    override suspend fun webCheckoutCompleted() = orderPlaced()

    override suspend fun pollCheckoutForCompletion() {
        // Without a checkout there is nothing to poll.
        val id = checkout?.id ?: return
        checkoutDataSource.pollCheckoutForCompletion(id) { checkoutFinishedLiveEvent.postCall() }
    }

    /** The order is placed: the cart and its checkout are done with. */
    private fun orderPlaced() {
        // The card is dropped first, then the checkout and its saved id, then the cart's items.
        updateCreditCard(null)
        clear()
        CartRepository.clear()
    }

    // Formats in the checkout's currency, else in the selected one.
    private fun formatted(amount: BigDecimal, checkout: Checkout): String =
        MultiCurrencyRepository.formatCurrency(amount, checkout.currency ?: MultiCurrencyRepository.getCurrentSelectedCurrency())

    // The attribute key that updateCheckoutNoteWithEDD replaces.
    private const val EDD_ATTRIBUTE = "Estimated delivery date"

    // endregion

    private fun countryIsoCode(): String =
        MultiCurrencyRepository.getCurrentSelectedCountry()?.countryCode ?: BelvirexShop.DEFAULT_COUNTRY_ISO_CODE
}
