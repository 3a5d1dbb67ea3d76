/*
 * Shows the installment payment row of the product page: HTML text, an optional vendor logo, and a
 * tap that opens the installment dialog. A full bind goes through onItemChanged. When the selected
 * product options change, handlePayload replaces only the text and leaves the logo as last bound.
 * Both paths share setText, which hides the whole row when there is no text.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import androidx.core.text.HtmlCompat

import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockInstallmentProviderBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.InstallmentProviderViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible

/** The installment provider's line (its text and logo); a tap opens the provider's installment dialog. */
internal class InstallmentProviderViewHolder(
    parent: ViewGroup,
    private val listener: PDPStateListener
) : PDPBlockViewHolder(parent, R.layout.item_block_installment_provider), PDPPayloadHandler {

    private val binding = ItemBlockInstallmentProviderBinding.bind(itemView)

    init {
        // Set once per holder rather than on each bind, since the action needs no item data.
        binding.installmentPaymentLayout.setSafeOnClickListener { listener.openInstallmentPaymentDialog() }
    }

    override fun onItemChanged(block: PDPBlockViewItem) {
        (block as? InstallmentProviderViewItem)?.let { item ->
            setText(item.text)
            // The logo shows only when the item names a logo resource. With null it is hidden and
            // keeps its old image out of sight.
            binding.installmentPaymentLogo.setVisible(item.vendorLogoRes != null)
            item.vendorLogoRes?.let { binding.installmentPaymentLogo.setImageResource(it) }
            binding.installmentPaymentLogo.contentDescription = item.vendorName
        }
    }

    /**
     * Partial update: only SelectedProductOptionsChanged affects this holder's views, and a null
     * installment text hides the row.
     */
    override fun handlePayload(payload: PDPPayload) {
        when (payload) {
            is PDPPayload.SelectedProductOptionsChanged -> setText(payload.installmentPaymentText)
            else -> Unit // Don't handle any other payloads in this view type
        }
    }

    private fun setText(text: String?) {
        // Null or empty text hides the whole tappable row rather than showing a blank line.
        binding.installmentPaymentLayout.setVisible(!text.isNullOrEmpty())
        // The text is parsed as HTML in legacy mode, so its markup is rendered as styled text.
        // Null is turned into an empty string first.
        binding.installmentPaymentText.text = HtmlCompat.fromHtml(text.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
