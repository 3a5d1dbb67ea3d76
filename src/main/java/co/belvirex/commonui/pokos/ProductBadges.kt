/*
 * Groups up to three optional product badges and derives, once at construction, the non-null list
 * and their tracker positions.
 */
package co.belvirex.commonui.pokos

import co.belvirex.commondomain.productbadges.network.response.ProductBadge
import com.belvirex.tracker.events.ProductBadgePosition
import java.util.Locale

data class ProductBadges(
    val top: ProductBadge? = null,
    val bottom: ProductBadge? = null,
    val below: ProductBadge? = null
) {

    val allBadges = listOfNotNull(top, bottom, below)

    /**
     * The order is top, bottom, below. A missing badge or an unknown position adds nothing, so
     * positions can be shorter than allBadges.
     */
    val positions = mutableListOf<ProductBadgePosition>().apply {
        addPosition(badgePosition = "top", badge = top)
        addPosition(badgePosition = "bottom", badge = bottom)
        addPosition(badgePosition = "below", badge = below)
    }

    private fun MutableList<ProductBadgePosition>.addPosition(badgePosition: String, badge: ProductBadge?) {
        badge?.let { productBadge ->
            val position = try {
                // Looks up the enum constant named by the lowercased join, e.g. "bottom" and
                // "Left" give bottom_left. Any lookup failure drops the badge.
                ProductBadgePosition.valueOf("${badgePosition}_${productBadge.horizontalPosition}".lowercase(Locale.getDefault()))
            } catch (e: Exception) {
                // Ignore the badge if the position is invalid.
                null
            }
            position?.let { this.add(it) }
        }
    }

}
