/*
 * Describes the navigation action from the favorites screen to wishlist naming, and packs its
 * three arguments into the Bundle that navigation passes to the destination. Callers go through
 * the companion factory, since neither the outer class nor the action type can be constructed from
 * outside.
 */
package co.belvirex.app.wishlists.favorites

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import co.belvirex.app.wishlists.R

import com.belvirex.tracker.events.WishlistSource
import com.belvirex.tracker.events.WishlistUpdateSource

import java.io.Serializable

class FavoritesFragmentDirections private constructor() {
  private data class ActionWishlistNaming(
    val wishlistId: String? = null,
    val source: WishlistSource = WishlistSource.wishlist_home,
    val wishlistUpdateSource: WishlistUpdateSource = WishlistUpdateSource.wishlist_home
  ) : NavDirections {
    /**
     * Navigation resolves this resource id against the graph to find the target destination.
     */
    override val actionId: Int = R.id.action_wishlist_naming

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("wishlistId", this.wishlistId)
        if (Parcelable::class.java.isAssignableFrom(WishlistSource::class.java)) {
          result.putParcelable("source", this.source as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WishlistSource::class.java)) {
          result.putSerializable("source", this.source as Serializable)
        }
        if (Parcelable::class.java.isAssignableFrom(WishlistUpdateSource::class.java)) {
          result.putParcelable("wishlistUpdateSource", this.wishlistUpdateSource as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WishlistUpdateSource::class.java)) {
          result.putSerializable("wishlistUpdateSource", this.wishlistUpdateSource as Serializable)
        }
        return result
      }
  }

  companion object {
    /**
     * Defaults give wishlistId null and wishlist_home for both sources, so actionWishlistNaming()
     * with no arguments still produces a complete action.
     */
    fun actionWishlistNaming(
      wishlistId: String? = null,
      source: WishlistSource = WishlistSource.wishlist_home,
      wishlistUpdateSource: WishlistUpdateSource = WishlistUpdateSource.wishlist_home
    ): NavDirections = ActionWishlistNaming(wishlistId, source, wishlistUpdateSource)
  }
}
