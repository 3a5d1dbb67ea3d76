/*
 * Binds the product description block, a labelled arrow button plus an HTML text view, in one of
 * two modes chosen by the item's display method. In modal mode the text view is hidden and a tap
 * asks the PDPStateListener to open the description elsewhere. In accordion mode the HTML is
 * rendered inline and the button toggles it with an animation. The expanded flag lives on the view
 * item and is flipped on each accordion tap, so rebinding the same item restores its open or
 * closed state.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.TextView
import androidx.core.text.HtmlCompat
import co.belvirex.app.R
import co.belvirex.app.productdetails.databinding.ItemBlockProductDescriptionBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductDescriptionViewItem
import co.belvirex.app.productdetailsmodels.models.blocks.DisplayMethod
import co.belvirex.app.utils.customviews.ArrowButton
import co.belvirex.commonandroid.extensions.view.collapseAnimation
import co.belvirex.commonandroid.extensions.view.expandAnimation
import co.belvirex.commonandroid.extensions.view.setClickActionAccessibilityText
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible

class ProductDescriptionViewHolder(
    parent: ViewGroup,
    private val listener: PDPStateListener
) : PDPBlockViewHolder(parent, co.belvirex.app.productdetails.R.layout.item_block_product_description) {

    private val binding = ItemBlockProductDescriptionBinding.bind(itemView)
    /**
     * Milliseconds shared by the expand and collapse animations, the arrow rotation and the delay
     * before the accessibility focus event.
     */
    private val animationDuration = 500L

    override fun onItemChanged(block: PDPBlockViewItem) {
        (block as? ProductDescriptionViewItem)?.let { productDescriptionBlockItem ->
            with(binding) {
                // The label is set for every display method, including ones that neither configure
                // function handles.
                pdpDescriptionButton.setLabelText(productDescriptionBlockItem.title)

                when (productDescriptionBlockItem.displayMethod) {
                    DisplayMethod.MODAL -> {
                        configureModal(productDescriptionBlockItem, pdpDescriptionButton, pdpDescriptionHtml)
                    }
                    DisplayMethod.ACCORDION -> {
                        configureAccordion(productDescriptionBlockItem, pdpDescriptionButton, pdpDescriptionHtml)
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun configureModal(productDescriptionBlockItem: ProductDescriptionViewItem, pdpDescriptionButton: ArrowButton, pdpDescriptionHtml: TextView) {
        pdpDescriptionButton.setSafeOnClickListener {
            listener.openProductDescription(
                productDescriptionBlockItem.title,
                productDescriptionBlockItem.description
            )
        }
        pdpDescriptionHtml.visibility = View.GONE
    }

    private fun configureAccordion(productDescriptionBlockItem: ProductDescriptionViewItem, pdpDescriptionButton: ArrowButton, pdpDescriptionHtml: TextView) {
        // FROM_HTML_MODE_LEGACY turns the description's markup into styled text, and
        // LinkMovementMethod below makes links in it tappable.
        pdpDescriptionHtml.text = HtmlCompat.fromHtml(productDescriptionBlockItem.description, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Visibility comes from the stored flag, so a rebind after the user expanded the block
        // shows it open without animating.
        pdpDescriptionHtml.setVisible(productDescriptionBlockItem.expanded)
        pdpDescriptionHtml.movementMethod = LinkMovementMethod.getInstance()

        // The spoken click action names what the next tap does: collapse when expanded, expand
        // when collapsed.
        pdpDescriptionButton.setClickActionAccessibilityText(
            if (productDescriptionBlockItem.expanded) R.string.product_details_a11y_collapse_action
            else R.string.product_details_a11y_expand_action
        )

        pdpDescriptionButton.setOnClickListener {
            // The flag is read here before it is flipped at the end of the listener. An expanded
            // item collapses and turns the arrow back to 0 degrees; a collapsed one expands, turns
            // the arrow to 90 and sends a focus event once the animation time has passed.
            if (productDescriptionBlockItem.expanded) {
                pdpDescriptionHtml.collapseAnimation(animationDuration)
                pdpDescriptionButton.rotateArrowImage(0f, animationDuration)
                pdpDescriptionButton.setClickActionAccessibilityText(R.string.product_details_a11y_expand_action)
            } else {
                pdpDescriptionHtml.expandAnimation(animationDuration)
                pdpDescriptionButton.rotateArrowImage(90f, animationDuration)
                pdpDescriptionButton.setClickActionAccessibilityText(R.string.product_details_a11y_collapse_action)
                // Focus on the description text if expanded
                pdpDescriptionHtml.postDelayed({ pdpDescriptionHtml.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED) }, animationDuration)
            }

            productDescriptionBlockItem.expanded = !productDescriptionBlockItem.expanded
        }
    }
}
