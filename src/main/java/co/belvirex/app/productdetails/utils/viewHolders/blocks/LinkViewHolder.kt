/*
 * Binds a link block whose behaviour depends on its display method. For MODAL the image is hidden,
 * and a tap opens the source in a web view titled with the link's title. For ACCORDION the source
 * is loaded as an image under the button, and each tap animates it open or closed. The open state
 * lives in the view item's expanded flag, which the click toggles. A rebind of the same item
 * therefore restores the last state without animation.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup

import co.belvirex.app.R
import co.belvirex.app.productdetails.databinding.ItemBlockLinkBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.LinkViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetailsmodels.models.blocks.DisplayMethod
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.commonandroid.extensions.view.collapseAnimation
import co.belvirex.commonandroid.extensions.view.expandAnimation
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setClickActionAccessibilityText
import co.belvirex.commonandroid.extensions.view.setMultiplier
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible

/** A link row: opens its source in a web view (modal), or unfolds the source's image below it (accordion). */
internal class LinkViewHolder(
    parent: ViewGroup,
    private val listener: PDPStateListener
) : PDPBlockViewHolder(parent, co.belvirex.app.productdetails.R.layout.item_block_link) {

    private val binding = ItemBlockLinkBinding.bind(itemView)
    /**
     * Milliseconds shared by the expand or collapse animation and the arrow rotation, so both run
     * for the same time.
     */
    private val animationDuration = 500L

    override fun onItemChanged(block: PDPBlockViewItem) {
        // A non-link block ends the bind early and leaves the earlier listeners in place.
        val item = block as? LinkViewItem ?: return
        binding.linkButton.setLabelText(item.title)

        when (item.displayMethod) {
            DisplayMethod.MODAL -> {
                // Hidden explicitly because a recycled holder may have shown the image for an
                // accordion item.
                binding.linkImage.gone()
                // Replaces any accordion listener. A null source makes the tap do nothing, and a
                // null title becomes an empty one.
                binding.linkButton.setSafeOnClickListener {
                    item.source?.let { listener.openWebViewActivity(item.title.orEmpty(), it) }
                }
            }
            DisplayMethod.ACCORDION -> configureAccordion(item)
        }
    }

    private fun configureAccordion(item: LinkViewItem) {
        with(binding.linkImage) {
            setMultiplier(item.ratioMultiplier)
            setUrlWithOwner(context, item.source)
            contentDescription = item.title
            // Visibility comes straight from expanded, so a rebind shows the stored state without
            // animating.
            setVisible(item.expanded)
        }
        // A duration of 0 sets the arrow at once: 90 degrees when open, 0 when closed.
        binding.linkButton.rotateArrowImage(if (item.expanded) 90f else 0f, 0L)
        // The accessibility action names what the next tap will do, so it reads collapse while the
        // image is expanded.
        binding.linkButton.setClickActionAccessibilityText(
            if (item.expanded) R.string.product_details_a11y_collapse_action else R.string.product_details_a11y_expand_action
        )

        // Set again on every bind so it captures the current item. It reads item.expanded at tap
        // time, not at bind time.
        binding.linkButton.setOnClickListener {
            if (item.expanded) {
                binding.linkImage.collapseAnimation(animationDuration)
                binding.linkButton.rotateArrowImage(0f, animationDuration)
                binding.linkButton.setClickActionAccessibilityText(R.string.product_details_a11y_expand_action)
            } else {
                binding.linkImage.expandAnimation(animationDuration)
                binding.linkButton.rotateArrowImage(90f, animationDuration)
                binding.linkButton.setClickActionAccessibilityText(R.string.product_details_a11y_collapse_action)
            }
            // The branch above chose the direction from the old value. For example, expanded true
            // runs the collapse and leaves the flag false.
            item.expanded = !item.expanded
        }
    }
}
