/*
 * Binds the product-info block of the details screen: title, price, rating row, vendor logo and a
 * badge below. A full bind through onItemChanged fills every part from a ProductInfoViewItem.
 * handlePayload later refreshes only the price, when the selected options change, or only the
 * rating row, when reviews arrive. Both paths go through the same setupPrice and setupReviews
 * helpers, so partial updates render exactly like a full bind. The holder keeps no state beyond
 * its view binding.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockProductInfoBinding
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductInfoViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.utils.extensions.setAlignment
import co.belvirex.app.utils.extensions.setComparePrice
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonui.extensions.configureProductBadge
import co.belvirex.commonui.pokos.Margins
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

class ProductInfoViewHolder(parent: ViewGroup) :
    PDPBlockViewHolder(parent, R.layout.item_block_product_info),
    PDPPayloadHandler {

    private val binding = ItemBlockProductInfoBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        (block as ProductInfoViewItem).run {
            binding.productTitleTextView.text = productTitle
            setupPrice(price, compareAtPrice, hasDiscount, priceColorRes)
            setupReviews(showReviews, averageRating, numberOfReviews)
            setupVendorLogo(block)
            // Margins gets BADGE_HORIZONTAL_MARGIN (0f) in its first and third positions and
            // BADGE_VERTICAL_MARGIN (8f) in its second and fourth.
            binding.badgeBelow.configureProductBadge(
                binding.badgeBelowIcon,
                binding.badgeBelowTitle,
                productBadge,
                margins = Margins(
                    BADGE_HORIZONTAL_MARGIN,
                    BADGE_VERTICAL_MARGIN,
                    BADGE_HORIZONTAL_MARGIN,
                    BADGE_VERTICAL_MARGIN
                )
            )
        }
    }

    /**
     * The two checks are independent, and a payload of any other type is ignored. Title, logo and
     * badge are never touched by payloads and only change on a full bind.
     */
    override fun handlePayload(payload: PDPPayload) {
        if (payload is PDPPayload.SelectedProductOptionsChanged) {
            setupPrice(
                payload.price,
                payload.compareAtPrice,
                payload.hasDiscount,
                payload.priceColorRes
            )
        }

        if (payload is PDPPayload.ReviewsLoaded) {
            setupReviews(
                payload.showReviews,
                payload.averageRating,
                payload.numberOfReviews
            )
        }
    }

    /**
     * With a discount, the price gets a trailing space, so "20" becomes "20 " before the compare
     * price. A null compareAtPrice becomes an empty string.
     */
    private fun setupPrice(
        price: String,
        compareAtPrice: String?,
        hasDiscount: Boolean,
        @ColorRes priceColorRes: Int,
    ) {
        if (hasDiscount) {
            binding.priceTextView.setComparePrice(
                price.plus(" "),
                compareAtPrice.orEmpty(),
                priceColorRes
            )
        } else {
            // Color and contentDescription are reset explicitly because this recycled view may
            // still hold values from an earlier discounted binding. A null description lets
            // accessibility services read the price text itself.
            binding.priceTextView.setTextColor(ContextCompat.getColor(context, priceColorRes))
            binding.priceTextView.text = price
            binding.priceTextView.contentDescription = null
        }
    }

    private fun setupReviews(
        showReviews: Boolean,
        averageRating: Float?,
        numberOfReviews: Int,
    ) {
        if (showReviews) {
            // A null average rating shows zero stars instead of failing.
            binding.ratingBar.rating = averageRating.orZero()
            // The review count is passed as text into the product_details_parenthesis string, for
            // example 12 becomes the argument "12".
            binding.ratingCountTextView.text = context.getString(
                co.belvirex.app.R.string.product_details_parenthesis, numberOfReviews.toString()
            )
            binding.ratingBar.visible()
            binding.ratingCountTextView.visible()
        } else {
            // Gone rather than invisible, so the hidden rating row takes no space in the layout.
            binding.ratingBar.gone()
            binding.ratingCountTextView.gone()
        }
    }

    private fun setupVendorLogo(productInfoViewItem: ProductInfoViewItem) {
        with(binding.pdpVendorLogo) {
            with(productInfoViewItem) {
                // The logo appears only when the flag is set and a logo is present; otherwise the
                // view is removed from the layout.
                if (showVendorLogo && vendorLogo != null) {
                    visible()
                    // The context is qualified so it resolves to the holder's context instead of a
                    // member of the nested with receivers. If the image request fails,
                    // otherRequestListener hides the view again even though it was made visible
                    // just above.
                    setUrlWithOwner(
                        this@ProductInfoViewHolder.context,
                        vendorLogo.url,
                        null,
                        otherRequestListener = { gone() }
                    )

                    setAlignment(vendorLogo.alignment)
                    contentDescription = vendorLogo.name
                } else gone()
            }
        }
    }


    companion object {
        private const val BADGE_HORIZONTAL_MARGIN = 0f
        private const val BADGE_VERTICAL_MARGIN = 8f
    }
}
