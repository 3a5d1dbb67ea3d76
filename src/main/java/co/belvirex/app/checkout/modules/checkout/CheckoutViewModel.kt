/*
 * Turns the checkout held by the checkout repository into a list of screen items, decides whether
 * the submit button is enabled, and sends a submit either to native payment processing or to a web
 * checkout. The repository's loading state, credit card and billing address LiveData all feed one
 * mediator. Each emission rebuilds the items, re-checks submit and re-validates the shipping
 * country. setup must run first, because rebuilds exit while no payment type is stored. One-shot
 * events ask the screen to open sheets, show errors, start sign-in or finish, and most values are
 * set with postValue, so they reach observers later on the main thread.
 */
package co.belvirex.app.checkout.modules.checkout

import android.app.Activity
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.ShippingMethod
import co.belvirex.app.models.sailthru.marketing.EmailMarketingValidator
import co.belvirex.app.utils.constants.ShopifyConstants
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepositoryInterface
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepositoryInterface
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.sailthru.Sailthru
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.app.utils.sealeds.CheckoutNavigation
import co.belvirex.app.utils.usecases.checkout.GetWebCheckoutUrlUseCase
import co.belvirex.commondomain.enums.payment.PaymentType
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.commonui.pokos.BelvirexError
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.numbers.isZero
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import java.math.BigDecimal
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Each dependency defaults to a singleton object or to one taken from the application instance.
 * The loyaltyRepository default reads the belvirexBaseApplication parameter, so that parameter
 * must stay declared before it.
 */
class CheckoutViewModel(
    private val belvirexBaseApplication: BelvirexBaseApplication = BelvirexBaseApplication.getInstance(),
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private val storeLocatorRepository: StoreLocatorRepositoryInterface = StoreLocatorRepository,
    internal val loyaltyRepository: LoyaltyRepositoryInterface = belvirexBaseApplication.loyaltyFeature.loyaltyRepository,
    private val multiCurrencyRepository: MultiCurrencyRepositoryInterface = MultiCurrencyRepository,
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val getWebCheckoutUrlUseCase: GetWebCheckoutUrlUseCase = GetWebCheckoutUrlUseCase()
) : ViewModel() {
    
    /**
     * The sources added in init never set this mediator directly; its value only comes from
     * checkIfSubmitIsEnabled posting true or false.
     */
    val submitCheckoutEnabledLiveData = MediatorLiveData<Boolean>()
    /**
     * Carries string resource IDs, not text, so the screen resolves the message itself.
     */
    val errorLiveEvent = SingleLiveEvent<Int>()
    /**
     * Holds a string resource ID; it is posted once, in the first effective setup call.
     */
    val submitButtonLabelLiveData = MutableLiveData<Int>()
    val checkoutItemsLiveData = MutableLiveData<List<CheckoutItem>>()
    val openShippingMethodsBottomSheetLiveEvent = SingleLiveEvent<Unit>()
    val showWebCheckoutLiveEvent = SingleLiveEvent<CheckoutNavigation.WebCheckout>()
    val startProcessingLiveEvent = SingleLiveEvent<PaymentType>()
    val showSignInLiveEvent = SingleLiveEvent<Unit>()
    val shippingErrorLiveEvent = SingleLiveEvent<ShippingFieldValidation.Invalid>()
    val shouldFinishActivity = SingleLiveEvent<Unit>()
    val shouldFinishActivityWithResult = SingleLiveEvent<Unit>()
    var shouldShowMyRewardsButton = MutableLiveData<Boolean>()
    /**
     * asLiveData collects the repository flow only while this LiveData has active observers, so
     * the balance is not tracked when nothing observes it.
     */
    val rewardsBalanceLiveData = loyaltyRepository.pointsBalance.asLiveData()
    val showLoyaltyDotHighlightLiveData = loyaltyRepository.hasRewardToApply.asLiveData()
    val showShippingAddressLiveEvent = SingleLiveEvent<Unit>()
    
    // Delegated LiveDatas
    val checkoutLoadingLiveData = checkoutRepository.checkoutLoadingLiveData
    /**
     * This is the repository's own event instance, so any emission from the repository reaches
     * this screen's observers unchanged.
     */
    val currencyChangedLiveEvent = checkoutRepository.currencyChangedLiveEvent
    val showBelvirexErrorLiveEvent = SingleLiveEvent<BelvirexError>()
    
    // Local state
    private var paymentType: PaymentType? = null
    /**
     * Set on every item rebuild from the checkout's current shipping line. submitClicked reads it
     * to attach an estimated delivery note.
     */
    private val selectedShippingMethodLiveData = MutableLiveData<ShippingMethod>()
    
    /**
     * A MediatorLiveData only runs its source callbacks while it has an active observer, so
     * rebuilds start once the screen observes submitCheckoutEnabledLiveData.
     */
    init {
        submitCheckoutEnabledLiveData.addSource(checkoutRepository.checkoutLoadingLiveData) {
            rebuildCheckoutItemsAndCheckSubmit()
        }
        submitCheckoutEnabledLiveData.addSource(checkoutRepository.creditCardLiveData) {
            rebuildCheckoutItemsAndCheckSubmit()
        }
        submitCheckoutEnabledLiveData.addSource(checkoutRepository.billingAddressLiveData) {
            rebuildCheckoutItemsAndCheckSubmit()
        }
        // Started in init, so loyalty collection begins as soon as the view model exists, before
        // setup.
        setupLoyaltyRewards()
    }
    
    /**
     * Only the first call takes effect, because afterwards paymentType is no longer null. For
     * example, setup(null) followed by setup(NATIVE_CREDIT_CARD) keeps WEB_CHECKOUT and the
     * "continue to payment" label.
     */
    fun setup(paymentType: PaymentType?) {
        if (this.paymentType == null) {
            val resolvedPaymentType = paymentType ?: PaymentType.WEB_CHECKOUT
            this.paymentType = resolvedPaymentType
            
            submitButtonLabelLiveData.postValue(
                if (resolvedPaymentType.isNativeCheckout()) {
                    R.string.checkout_submit_order
                } else {
                    R.string.checkout_continue_to_payment
                }
            )
            
            // The first item list is built here, because source emissions that arrived before
            // setup were dropped.
            viewModelScope.launch {
                buildCheckoutItems(resolvedPaymentType)
            }
        }
    }
    
    /**
     * Results other than RESULT_OK are ignored, and so are request codes not listed.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1052 -> {
                    // The country error is posted before the sheet opens, so an invalid country is
                    // reported even when the sheet has no rates to show.
                    showShippingErrorIfCountryIsInvalid()
                    openShippingMethodsBottomSheet()
                }
                1054 -> {
                    finishActivityWithResult()
                }
            }
        }
    }
    
    /**
     * Only drops the stored credit card. Other checkout state in the repository is left as it is.
     */
    fun clear() {
        checkoutRepository.updateCreditCard(null)
    }
    
    /**
     * Does nothing when the repository has no shipping rates, whether the rates are null or an
     * empty list.
     */
    fun openShippingMethodsBottomSheet() {
        val shippingLines = checkoutRepository.shippingRatesLiveData.value
        if (!shippingLines.isNullOrEmpty()) {
            openShippingMethodsBottomSheetLiveEvent.postCall()
        }
    }
    
    /**
     * The checks run in order: a missing required phone stops the submit first, then an invalid
     * shipping country. A null country result, meaning no address or no country code, still lets
     * the submit go ahead.
     */
    fun submitClicked() {
        // When themeOptions is null, the phone number is treated as not required.
        val themeOptions = BelvirexConfiguration.themeOptions
        if (themeOptions?.isPhoneNumberRequired() == true && 
            checkoutRepository.shippingAddressLiveData.value?.phone.isNullOrEmpty()) {
            errorLiveEvent.postValue(R.string.address_error_empty_phone)
            return
        }
        
        val countryValidation = validateShippingCountryIfSet()
        if (countryValidation is ShippingFieldValidation.Invalid) {
            showCountryValidationError(countryValidation)
        } else {
            // Runs before the coroutine starts, so the email subscription update happens even if
            // the web checkout request later fails.
            updateEmailSubscriptionStatus()
            viewModelScope.launch {
                // Suspends until the delivery note is written, so native processing or the web
                // checkout starts only after the note is on the checkout.
                addEDDOrderNoteIfAvailable()
                
                // A null paymentType, from setup never being called, takes the web checkout branch
                // and passes null to the use case.
                if (paymentType?.isNativeCheckout() == true) {
                    startProcessingLiveEvent.postValue(paymentType)
                } else {
                    startWebCheckout(paymentType)
                }
            }
        }
    }
    
    /**
     * When no shipping method is selected, the checkout note is left untouched.
     */
    private suspend fun addEDDOrderNoteIfAvailable() {
        selectedShippingMethodLiveData.value?.let { selectedShippingMethod ->
            checkoutRepository.updateCheckoutNoteWithEDD(selectedShippingMethod)
        }
    }
    
    fun signInClicked() {
        showSignInLiveEvent.call()
    }
    
    fun onRewardApplied() {
        reloadItems()
    }
    
    fun onUpdateCartClicked() {
        shouldFinishActivity.call()
    }
    
    fun onUpdatedShippingAddressClicked() {
        showShippingAddressLiveEvent.call()
    }
    
    /**
     * Submit is enabled only when loading is Complete with a non-null checkout, shipping is valid,
     * no card is missing where one is needed, and checkout.ready is true. In every other case
     * false is posted.
     */
    private fun checkIfSubmitIsEnabled() {
        var enabled = false
        
        val loadingState = checkoutRepository.checkoutLoadingLiveData.value
        if (loadingState is CheckoutLoadingState.Complete) {
            loadingState.checkout?.let { checkout ->
                val creditCard = checkoutRepository.creditCard
                
                // When shipping is required, this needs an address, a shipping line and a country
                // validation of exactly Valid. A null validation fails here, although
                // submitClicked lets a null result through. When requiresShipping is false or
                // null, shipping counts as valid.
                val shippingValid = !(checkout.requiresShipping == true &&
                    ((checkout.shippingAddress == null || checkout.shippingLine == null) ||
                     validateShippingCountryIfSet() !is ShippingFieldValidation.Valid))
                
                // A null payment due counts as zero, and a negative amount also counts as nothing
                // to pay.
                val paymentDueIsZero = checkout.paymentDue?.amountAsDecimal.orZero() <= BigDecimal.ZERO
                
                // With a payment type set, a card is needed only for NATIVE_CREDIT_CARD. With none
                // set, a card is needed whenever something is due.
                val creditCardMissing = paymentType?.let { type ->
                    type == PaymentType.NATIVE_CREDIT_CARD
                } ?: !paymentDueIsZero
                
                // Example: NATIVE_CREDIT_CARD, 25.00 due and no card gives an error, so submit is
                // disabled. The same checkout with 0.00 due gives no error.
                val creditCardError = creditCardMissing && creditCard == null && !paymentDueIsZero
                
                enabled = shippingValid && !creditCardError && checkout.ready == true
            }
        }
        
        submitCheckoutEnabledLiveData.postValue(enabled)
    }
    
    /**
     * Unlike rebuildCheckoutItemsAndCheckSubmit, this falls back to WEB_CHECKOUT instead of
     * skipping, and it does not re-check the submit state.
     */
    private fun reloadItems() {
        viewModelScope.launch {
            buildCheckoutItems(paymentType ?: PaymentType.WEB_CHECKOUT)
        }
    }
    
    /**
     * Emissions that arrive before setup are dropped. The items are rebuilt first, then submit is
     * re-checked, then the country error is posted again on every emission while the country stays
     * invalid.
     */
    private fun rebuildCheckoutItemsAndCheckSubmit() {
        viewModelScope.launch {
            val currentPaymentType = paymentType ?: return@launch
            buildCheckoutItems(currentPaymentType)
            checkIfSubmitIsEnabled()
            showShippingErrorIfCountryIsInvalid()
        }
    }
    
    private fun showCountryValidationError(countryValidation: ShippingFieldValidation.Invalid) {
        shippingErrorLiveEvent.postValue(countryValidation)
    }
    
    /**
     * Returns null when there is no checkout, no shipping address, or no usable country code.
     * Otherwise it returns the repository's verdict for that code.
     */
    fun validateShippingCountryIfSet(): ShippingFieldValidation? {
        return checkoutRepository.getCheckout()?.shippingAddress?.let { address ->
            address.safeCountryCode()?.let { countryCode ->
                checkoutRepository.validateShippingCountry(countryCode)
            }
        }
    }
    
    /**
     * The marketing status comes from a country code that is read from the default locale first.
     * The call to Sailthru is skipped when the checkout has no email or Sailthru has no instance,
     * and missing names are sent as empty strings.
     */
    private fun updateEmailSubscriptionStatus() {
        val checkout = checkoutRepository.getCheckout()
        val shippingAddress = checkout?.shippingAddress
        val locale = Locale.getDefault()
        // The readable country name from the locale is sent, not the shipping address country.
        val country = locale.displayCountry
        val countryCode = locale.country ?: shippingAddress?.safeCountryCode().orEmpty()
        val status = EmailMarketingValidator.getEmailMarketingStatus(countryCode).status
        
        val firstName = checkoutRepository.getCheckout()?.shippingAddress?.firstName.orEmpty()
        val lastName = checkoutRepository.getCheckout()?.shippingAddress?.lastName.orEmpty()
        val email = checkoutRepository.getCheckout()?.email
        
        email?.let {
            Sailthru.instance?.updateSubscriptionStatus(
                country, email, firstName, lastName, locale.toString(), status
            )
        }
    }
    
    private fun showShippingErrorIfCountryIsInvalid() {
        val countryValidation = validateShippingCountryIfSet()
        if (countryValidation is ShippingFieldValidation.Invalid) {
            showCountryValidationError(countryValidation)
        }
    }
    
    /**
     * When the repository has no checkout, this returns without posting, so the previous item list
     * stays on screen. Items are added in this order: session, shipping or store, an optional
     * payment item, then the summary.
     */
    private suspend fun buildCheckoutItems(paymentType: PaymentType) {
        val checkout = checkoutRepository.getCheckout() ?: return
        
        val belvirexUser = UserRepository.getBelvirexCustomer()
        val checkoutItems = mutableListOf<CheckoutItem>(
            CheckoutItem.Session(userEmail = belvirexUser?.email)
        )
        
        // Calculate default shipping method based on shipping line
        val defaultShippingMethod = checkout.shippingLine?.let { shippingLine ->
            val estimatedDelivery = try {
                // A failed delivery estimate lookup leaves the date null but still builds the
                // shipping method.
                checkoutRepository.getEstimatedDeliveryForShippingRate(shippingLine)
            } catch (e: Exception) {
                null
            }
            ShippingMethod(
                shippingLine.title.orEmpty(),
                estimatedDelivery?.estimatedDeliveryDate,
                shippingLine,
                true
            )
        }
        
        // Posts null when the checkout has no shipping line, which clears the earlier selection so
        // no delivery note is added on submit.
        selectedShippingMethodLiveData.postValue(defaultShippingMethod)
        
        configureShippingItem(
            checkoutItems = checkoutItems,
            checkout = checkout,
            shippingMethod = defaultShippingMethod
        )
        
        getPaymentItem(paymentType)?.let { checkoutItems.add(it) }
        
        // Calculate values first
        val displayCurrency = checkout.currency.takeIf { !it.isNullOrEmpty() }
            ?: multiCurrencyRepository.getCurrentSelectedCurrency()
        // The display currency is the checkout's currency when it is non-empty, otherwise the
        // currently selected currency.
        val totalDutiesString = formatTotalDuties(checkout, displayCurrency)
        val subtotalString = getSubtotal(checkout.subTotalPrice?.amountAsDecimal, displayCurrency)
        val shippingString = formatCurrencyOrZero(checkout.shippingLine?.amount?.amountAsDecimal, displayCurrency)
        val taxString = formatCurrencyOrZero(checkout.totalTaxSet?.amountAsDecimal, displayCurrency)
        // Gift card and discount totals come from the repository and stay null when absent, while
        // shipping and tax fall back to a formatted zero. The summary total uses the repository's
        // already formatted payment due, or a formatted zero when that is null.
        val totalGiftCardsString = formatCurrencyOrNull(checkoutRepository.totalGiftCard, displayCurrency)
        val formattedDiscountNames = formatDiscountCodes(checkout.discountDisplayNames)
        val totalDiscountString = formatCurrencyOrNull(checkoutRepository.totalDiscountCodeDiscount, displayCurrency)
        
        // Create Summary item with calculated values
        checkoutItems.add(
            CheckoutItem.Summary(
                subtotal = subtotalString,
                shipping = shippingString,
                tax = taxString,
                giftCardValue = totalGiftCardsString,
                discountCodes = formattedDiscountNames,
                discountValue = totalDiscountString,
                itemsCount = checkout.itemsCount,
                total = currencyStringOrZero(
                    checkoutRepository.paymentDueCurrencyLiveData.value,
                    displayCurrency
                ),
                note = checkout.note,
                isNotesFieldEnabled = BelvirexConfiguration.themeOptions?.isNotesFieldEnabled() != false,
                products = cartRepository.products,
                totalDuties = totalDutiesString,
                zeroAsFormattedCurrency = multiCurrencyRepository.formatCurrency(BigDecimal.ZERO, displayCurrency)
            )
        )
        
        checkoutItemsLiveData.postValue(checkoutItems)
    }
    
    private fun configureShippingItem(
        checkoutItems: MutableList<CheckoutItem>,
        checkout: Checkout,
        shippingMethod: ShippingMethod?
    ) {
        // A selected store replaces the shipping row. If hasSelectedStore is true but
        // selectedStore is null, neither row is added.
        if (storeLocatorRepository.hasSelectedStore) {
            storeLocatorRepository.selectedStore?.let {
                checkoutItems.add(CheckoutItem.SelectedStore(it))
            }
        } else {
            checkoutItems.add(
                CheckoutItem.Shipping(
                    shippingAddress = checkout.shippingCheckoutAddress,
                    shippingMethod = shippingMethod
                )
            )
        }
    }
    
    /**
     * When the display currency equals the selected currency, for example because the checkout
     * currency was empty, the cart's subtotal is used. Otherwise the checkout's own subtotal is
     * used. A null result formats as zero.
     */
    private fun getSubtotal(
        checkoutSubtotal: BigDecimal?,
        displayCurrency: String
    ): String {
        val subtotal =
            if (displayCurrency == multiCurrencyRepository.getCurrentSelectedCurrency()) {
                cartRepository.subtotal
            } else {
                checkoutSubtotal
            }
        return formatCurrencyOrZero(subtotal, displayCurrency)
    }
    
    /**
     * Returns null for a null amount so callers can leave the row out.
     */
    private fun formatCurrencyOrNull(value: BigDecimal?, currencyCode: String): String? {
        return value?.let { multiCurrencyRepository.formatCurrency(it, currencyCode) }
    }
    
    private fun formatCurrencyOrZero(value: BigDecimal?, currencyCode: String): String {
        return value.orZero().let { multiCurrencyRepository.formatCurrency(it, currencyCode) }
    }
    
    /**
     * The given string is returned as it is. Only a null string is replaced, by zero formatted in
     * currencyCode.
     */
    private fun currencyStringOrZero(currencyString: String?, currencyCode: String): String {
        return currencyString ?: multiCurrencyRepository.formatCurrency(BigDecimal.ZERO, currencyCode)
    }
    
    /**
     * Puts each discount name on its own line. An empty list gives an empty string.
     */
    private fun formatDiscountCodes(discountDisplayNames: List<String>): String {
        return discountDisplayNames.joinToString("\n")
    }
    
    /**
     * Duties are shown only when the uppercased shipping country code is in the configured list.
     * In that case a missing duties amount is shown as zero, and any other country, or a missing
     * code, gives null so the row is hidden.
     */
    private fun formatTotalDuties(
        checkout: Checkout,
        displayCurrency: String
    ): String? {
        checkout.shippingAddress?.countryCode?.let {
            if (ShopifyConstants.COUNTRY_CODE_SHOW_DUTIES.contains(it.uppercase())) {
                val totalDutiesAmount = checkout.totalDutiesSet?.amountAsDecimal ?: BigDecimal.ZERO
                return formatCurrencyOrZero(totalDutiesAmount, displayCurrency)
            }
        }
        return null
    }
    
    /**
     * WEB_CHECKOUT and RECHARGE get no payment item, and any other type not named here gets a
     * generic Payment item.
     */
    private fun getPaymentItem(paymentType: PaymentType): CheckoutItem? {
        return when (paymentType) {
            PaymentType.WEB_CHECKOUT, PaymentType.RECHARGE -> {
                null
            }
            PaymentType.NATIVE_CREDIT_CARD -> {
                // totalDue is null when the payment due amount is unknown, so the card row is
                // still shown. The row is dropped only when the amount is known and reports zero.
                val totalDue =
                    if (checkoutRepository.getCheckout()?.paymentDue?.amountAsDecimal == null) {
                        null
                    } else {
                        checkoutRepository.getCheckout()?.paymentDue?.amountAsDecimal?.isZero()
                    }
                if (totalDue.orFalse()) {
                    null
                } else {
                    CheckoutItem.CardPayment(
                        card = checkoutRepository.creditCard,
                        billingEqualsShipping = checkoutRepository.isBillingEqualsShipping(),
                        billingAddress = checkoutRepository.billingAddressLiveData.value?.addressWithName,
                        hasSelectedStore = storeLocatorRepository.hasSelectedStore
                    )
                }
            }
            else -> {
                CheckoutItem.Payment(paymentType)
            }
        }
    }
    
    /**
     * Any exception from the use case is turned into a default BelvirexError event, so a failed
     * request shows an error instead of crashing.
     */
    private suspend fun startWebCheckout(paymentType: PaymentType?) {
        try {
            val result = getWebCheckoutUrlUseCase.invoke(paymentType)
            showWebCheckoutLiveEvent.postValue(result)
        } catch (e: Exception) {
            showBelvirexErrorLiveEvent.postValue(BelvirexError())
        }
    }
    
    private fun setupLoyaltyRewards() {
        viewModelScope.launch {
            // The collector receives this view model and the canRedeemRewards source. Because it
            // is launched in viewModelScope, it is cancelled when the view model is cleared.
            CheckoutViewModelLoyaltyRewardsCollector(this@CheckoutViewModel).emit(loyaltyRepository.canRedeemRewards)
        }
    }
    
    private fun finishActivityWithResult() {
        shouldFinishActivityWithResult.postCall()
    }
}
