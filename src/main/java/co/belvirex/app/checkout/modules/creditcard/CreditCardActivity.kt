/*
 * Collects a card in the form and checks it. A valid card goes to the checkout repository with the
 * holder's name, and the screen then closes with RESULT_OK. An invalid card shows an error dialog
 * and leaves the screen open for another try.
 */
package co.belvirex.app.checkout.modules.creditcard

import android.app.Activity
import android.os.Bundle
import co.belvirex.app.R
import co.belvirex.app.checkout.databinding.ActivityCreditCardBinding
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

/**
 * The card the native checkout is paid with: entered in the card form, kept by the checkout until the order is placed.
 */
class CreditCardActivity : BaseModalActivity() {

    /**
     * The shared CheckoutRepository object: the addresses read here and the card written here both
     * live in it.
     */
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository

    private lateinit var binding: ActivityCreditCardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreditCardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The toolbar title and the button both show the add card text.
        setupModalToolbar(binding.toolbar, R.string.checkout_add_credit_card)
        // Scanning a card with the camera is not part of this app
        binding.scanCardLayout.gone()
        binding.addPaymentButton.setText(R.string.checkout_add_credit_card)
        binding.addPaymentButton.setSafeOnClickListener { addCard() }
    }

    private fun addCard() {
        val form = binding.creditCardForm
        if (!form.isCreditCardValid) {
            DialogHelper.showErrorDialog(this, R.string.checkout_credit_card_invalid)
            return
        }
        // The holder's name comes from the billing address, else from the shipping address; with
        // neither set, both names are empty strings.
        val holder = checkoutRepository.billingAddressLiveData.value ?: checkoutRepository.shippingAddressLiveData.value
        checkoutRepository.updateCreditCard(
            CreditCard(
                number = form.cardNumber,
                firstName = holder?.firstName.orEmpty(),
                lastName = holder?.lastName.orEmpty(),
                expiryMonth = form.expMonth,
                expiryYear = form.expYear,
                verificationCode = form.securityCode,
            )
        )
        // The result is set before finish so the calling screen receives it.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
