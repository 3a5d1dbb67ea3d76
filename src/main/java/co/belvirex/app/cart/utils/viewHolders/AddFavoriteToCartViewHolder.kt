/*
 * Renders one favorite product in a pick-to-add-to-cart list and reports taps on it to a listener.
 * bind stores the item, and the item setter hands its product and variant id to the base
 * ProductViewHolder's setupVariantView. bind then draws the selection state: a black card stroke
 * and a pulsing checkmark when checked, or a transparent stroke and a hidden checkmark otherwise.
 * The click listener reads whichever item was bound last, so rebinding changes what gets reported
 * without registering a new listener.
 */
package co.belvirex.app.cart.utils.viewHolders

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import co.belvirex.app.cart.R
import co.belvirex.app.cart.databinding.ItemAddFavoriteToCartBinding
import co.belvirex.app.cart.utils.listeners.AddFavoriteToCartListener
import co.belvirex.app.cart.utils.pokos.AddFavoriteToCartViewItem
import co.belvirex.app.utils.adapters.ProductViewHolder
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.bumptech.glide.RequestManager

class AddFavoriteToCartViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    private val addFavoriteToCartListener: AddFavoriteToCartListener,
    view: View = parent.inflate(R.layout.item_add_favorite_to_cart, false)
) : ProductViewHolder(glideManager = glideManager, view = view) {

    private val binding = ItemAddFavoriteToCartBinding.bind(view)

    /**
     * The setter runs the base variant setup only for a non-null value; assigning null leaves the
     * views as they were and clears the reference, so clicks then report nothing.
     */
    private var item: AddFavoriteToCartViewItem? = null
        set(value) {
            field = value
            value?.let { setupVariantView(it.productWithVariantId.product, it.productWithVariantId.variantId) }
        }

    init {
        // This is registered once per holder, and the lambda reads item at click time, so each
        // bind changes which item a tap reports.
        itemView.setSafeOnClickListener {
            item?.let { viewItem -> addFavoriteToCartListener.onItemClicked(viewItem) }
        }
    }

    /**
     * A fresh map is built on every access; its keys are the names under which these bound views
     * are exposed to the base class.
     */
    override val viewsList: MutableMap<String, View>
        get() = mutableMapOf<String, View>().apply {
            put("itemPrice", binding.itemPrice)
            put("itemName", binding.itemName)
            put("image", binding.image)
            put("soldOut", binding.soldOut)
            put("promoBannerImageOverlay", binding.promoBannerImageOverlay)
        }

    fun bind(addFavoriteToCartViewItem: AddFavoriteToCartViewItem?) {
        item = addFavoriteToCartViewItem

        // orFalse sends a null item down the unchecked branch, so binding null clears the stroke
        // and hides the checkmark.
        val color = if (item?.isChecked.orFalse()) {
            // This runs on every bind of a checked item, so rebinding a checked row replays the
            // pulse.
            animateCheckMark()
            ContextCompat.getColor(itemView.context, co.belvirex.app.R.color.black)
        } else {
            binding.checkmarkImageView.setVisible(false)
            ContextCompat.getColor(itemView.context, android.R.color.transparent)
        }

        binding.imageCard.setStrokeColor(color)
    }

    /**
     * Scales the checkmark from 1x to 1.5x and back on both axes at once: 200 ms out plus 200 ms
     * reversed, 400 ms in total, ending at its normal size.
     */
    private fun animateCheckMark() {
        val scaleXAnimator = ObjectAnimator.ofFloat(binding.checkmarkImageView, View.SCALE_X, ANIMATION_SIZE_FROM, ANIMATION_SIZE_TO).apply {
            duration = ANIMATION_DURATION
            repeatCount = 1
            repeatMode = ValueAnimator.REVERSE
        }

        val scaleYAnimator = ObjectAnimator.ofFloat(binding.checkmarkImageView, View.SCALE_Y, ANIMATION_SIZE_FROM, ANIMATION_SIZE_TO).apply {
            duration = ANIMATION_DURATION
            repeatCount = 1
            repeatMode = ValueAnimator.REVERSE
        }

        with(AnimatorSet()) {
            play(scaleXAnimator).with(scaleYAnimator)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // The checkmark is made visible only when the set starts, because the
                    // unchecked path hides it.
                    binding.checkmarkImageView.setVisible(true)
                }
            })
            start()
        }
    }

    companion object {
        private const val ANIMATION_DURATION = 200L
        private const val ANIMATION_SIZE_FROM = 1f
        private const val ANIMATION_SIZE_TO = 1.5f
    }
}
