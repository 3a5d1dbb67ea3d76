/*
 * Shows the cart's gift-with-purchase offer as a dialog where the user picks one free product and
 * adds it to the cart. onViewCreated sets up the views, registers observers on
 * GiftWithPurchaseViewModel and only then calls initFromCart, so every observer is in place before
 * loading starts. Product clicks go to selectGiftProduct, and the view model answers through
 * LiveData that re-renders the list, enables and labels the add button and shows any product
 * options. The add button calls addToCart, and a single added-to-cart or error event closes the
 * dialog, the error case after showing an error dialog.
 */
package co.belvirex.app.cart.modules.giftwithpurchase

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.cart.databinding.FragmentGiftWithPurchaseBinding
import co.belvirex.app.cart.utils.adapters.GiftProductAdapter
import co.belvirex.app.cart.utils.pokos.GiftProductItem
import co.belvirex.app.utils.adapters.BaseQuickOpenProductOptionAdapter
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionViewItem
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.commonandroid.extensions.strings.getAsColor
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.setWidthPercent
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import com.bumptech.glide.Glide
import java.math.BigDecimal

class GiftWithPurchaseDialog : DialogFragment() {

    companion object {
        /**
         * Share of the screen width, in percent, passed to setWidthPercent in setupView: 92 makes
         * the dialog span 92% of the screen width.
         */
        const val PERCENTAGE_OF_SCREEN_WIDTH = 92
    }

    // Binding
    private lateinit var binding: FragmentGiftWithPurchaseBinding

    // ViewModel
    private val viewModel by lazy { ViewModelProvider(this)[GiftWithPurchaseViewModel::class.java] }

    // Adapters
    private val productAdapter by lazy { GiftProductAdapter(Glide.with(this), ::onGiftProductItemClick) }
    /**
     * Both adapters are lazy, so they are built on first access in setupView. The option adapter
     * receives the view model itself rather than a click callback.
     */
    private val productOptionAdapter: BaseQuickOpenProductOptionAdapter by lazy { BaseQuickOpenProductOptionAdapter(viewModel) }


    // --- LIFECYCLE ---
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the DialogFragment adds the returned root itself.
        binding = FragmentGiftWithPurchaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView()
        registerObservers()

        // Called after registerObservers so the data it loads is rendered by observers that are
        // already attached.
        viewModel.initFromCart()
    }

    override fun onDestroyView() {
        // The adapters live as long as the fragment through the lazy fields, so detaching them
        // here stops the destroyed views and the adapters from holding on to each other.
        binding.giftWithPurchaseProducts.adapter = null
        binding.giftProductOptions.adapter = null
        super.onDestroyView()
    }

    // --- SETUP ---
    fun setupView() {
        dialog?.setWidthPercent(PERCENTAGE_OF_SCREEN_WIDTH)
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The header takes the theme's secondary color only when the theme, the color and its
        // parsing all yield a value. Otherwise the layout's own color stays.
        ThemesRepository.getThemeColors()?.colorSecondary?.getAsColor()?.apply { binding.giftWithPurchaseHeader.setBackgroundColor(this) }

        binding.giftWithPurchaseProducts.adapter = productAdapter
        binding.giftProductOptions.adapter = productOptionAdapter

        binding.giftWithPurchaseClose.setSafeOnClickListener { dismiss() }
        binding.giftProductAddToCart.setSafeOnClickListener { viewModel.addToCart() }

        // The button stays disabled and the spinner visible until giftSelectedLiveData and
        // giftProductsLiveData deliver values.
        binding.giftProductAddToCart.isEnabled = false
        binding.progressIndicator.visible()
    }

    // --- EVENTS ---
    fun onGiftProductItemClick(giftProductItem: GiftProductItem) {
        viewModel.selectGiftProduct(giftProductItem)
    }

    // --- OBSERVERS ---
    private fun registerObservers() {
        with(viewModel) {
            setupObserver(addToBagButtonTextLiveData to ::addToBagButtonTextObserver)
            setupObserver(giftProductsLiveData to ::giftProductsObserver)
            setupObserver(giftSelectedLiveData to ::giftSelectedObserver)
            setupObserver(minThresholdAmountLiveData to ::minThresholdAmountObserver)
            setupObserver(productOptionsLiveData to ::productOptionsObserver)

            setupSingleEventObserver(addedToCartLiveEvent to { addedToCartObserver() })
            setupSingleEventObserver(errorLiveEvent to { errorObserver() })
        }
    }

    /**
     * Observer for the min threshold amount used to render the dialog title (e.g("Get a free gift on orders over $25")
     */
    private fun minThresholdAmountObserver(amount: BigDecimal?) {
        // A null amount leaves the title untouched.
        amount?.let { binding.giftWithPurchaseTitle.text = getString(R.string.cart_gift_with_purchase_dialog_title, amount.asCurrency()) }
    }

    /**
     * Observer that updates the UI with the Gift Products eligible for use in this scenario.
     */
    private fun giftProductsObserver(giftProductItems: List<GiftProductItem>?) {
        binding.progressIndicator.gone()
        // The scroll runs in the commit callback, after the new list has been applied, so the
        // index refers to the displayed items.
        productAdapter.submitList(giftProductItems) {
            // Example: with the third item selected, indexOfFirst returns 2 and the list scrolls
            // to that position.
            val scrollToPosition = giftProductItems?.indexOfFirst { giftProductItem -> giftProductItem.selected }
            scrollToPosition?.let { binding.giftWithPurchaseProducts.scrollToPosition(it) }
        }

    }

    /**
     * Observer that updates the enabled state of the Add to Cart CTA.
     */
    private fun giftSelectedObserver(activated: Boolean) {
        binding.giftProductAddToCart.isEnabled = activated
    }

    /**
     * Observer that updates the gift product options selector.
     */
    private fun productOptionsObserver(productOptions: List<QuickOpenProductOptionViewItem>) {
        // Only render the product options selector if there is at least one option set that has more than 1 value
        val anyOptionsHaveMoreThanOneValue = productOptions.any { it.values.size > 1 }
        // Example: options [size: S, M] and [color: red] give true. When every option set has at
        // most one value, the selector is hidden and the adapter keeps its previous options.
        binding.giftProductOptions.setVisible(anyOptionsHaveMoreThanOneValue)
        if (anyOptionsHaveMoreThanOneValue) productOptionAdapter.setProductOptions(productOptions)
    }

    /**
     * Observer that updates the text of the Add to Cart CTA.
     */
    private fun addToBagButtonTextObserver(addToBagButtonText: String?) {
        binding.giftProductAddToCart.text = addToBagButtonText
    }

    /**
     * Observer that dismisses the dialog when an item has been added.
     */
    private fun addedToCartObserver() {
        dismiss()
    }

    /** Observer that displays an error dialog and dismisses the dialog itself.
     */
    private fun errorObserver() {
        // requireContext is called before dismiss, while the fragment is still attached.
        DialogHelper.showErrorDialog(requireContext(), R.string.common_error_message_default)
        dismiss()
    }

}
