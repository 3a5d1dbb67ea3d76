/*
 * Shows a product page's purchase controls for one availability state and passes button taps to
 * callbacks the caller supplies. The layout is inflated and the tap handlers are wired once, at
 * construction. After that the caller assigns the lambda properties and calls
 * setProductAvailability. That call shows exactly one of add-to-cart, notify-me or sold-out, and
 * dims the shop pay button in every state but available. Shop pay visibility is set on its own, so
 * it persists across availability changes.
 */
package co.belvirex.app.productdetails.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import co.belvirex.app.productdetails.databinding.ViewAddToCartSectionBinding
import co.belvirex.app.productdetails.utils.enums.ProductAvailabilityType
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible

class AddToCartSectionView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    /**
     * Inflated with attachToRoot true, so the layout becomes this FrameLayout's child before the
     * init block runs setupView.
     */
    private val binding = ViewAddToCartSectionBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * The listeners read these lambdas at tap time, so they can be assigned or replaced after
     * construction; while one is null, its button's tap does nothing.
     */
    var addToBagClickListener: (() -> Unit)? = null
    var notifyWhenAvailableClickListener: (() -> Unit)? = null
    var shopPayButtonClickListener: (() -> Unit)? = null

    init {
        setupView()
    }

    fun setAddToCartButtonText(text: String) {
        binding.addToCartButton.text = text
    }

    /**
     * Availability changes never touch this visibility; they only change the button's alpha and
     * clickability.
     */
    fun setShopPayButtonVisibility(isVisible: Boolean) {
        binding.shopPayButton.setVisible(isVisible)
    }

    /**
     * Any other enum value leaves every view exactly as the previous call set it.
     */
    fun setProductAvailability(type: ProductAvailabilityType) {
        when (type) {
            ProductAvailabilityType.AVAILABLE -> {
                enableShopPayButton(true)
                binding.addToCartButton.visible()
                binding.notifyWhenAvailableButton.gone()
                binding.soldOut.gone()
            }
            ProductAvailabilityType.NOTIFY_WHEN_AVAILABLE -> {
                enableShopPayButton(false)
                binding.addToCartButton.gone()
                binding.notifyWhenAvailableButton.visible()
                binding.soldOut.gone()
            }
            ProductAvailabilityType.OUT_OF_STOCK -> {
                enableShopPayButton(false)
                binding.addToCartButton.gone()
                binding.notifyWhenAvailableButton.gone()
                binding.soldOut.visible()
            }
            else -> {
                // Nothing to do
            }
        }
    }

    private fun setupView() {
        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.addToCartButton.setSafeOnClickListener {
            addToBagClickListener?.invoke()
        }

        binding.shopPayButton.setSafeOnClickListener {
            shopPayButtonClickListener?.invoke()
        }

        binding.notifyWhenAvailableButton.setSafeOnClickListener {
            notifyWhenAvailableClickListener?.invoke()
        }
    }

    /**
     * Dimming changes alpha rather than visibility, so the button keeps its place in the layout
     * while it ignores taps.
     */
    private fun enableShopPayButton(enabled: Boolean) {
        if (enabled) {
            binding.shopPayButton.alpha = 1f
            binding.shopPayButton.isClickable = true
        } else {
            binding.shopPayButton.alpha = 0.5f
            binding.shopPayButton.isClickable = false
        }
    }

}
