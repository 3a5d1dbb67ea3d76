/*
 * Builds the NavDirections for the two actions that leave the wishlist selection screen. Each
 * companion factory wraps its arguments in a private data class. That class's arguments getter
 * writes them into a fresh Bundle under the keys the destination reads. The details action
 * defaults to deletable with a navigation view source, and the edit action defaults both its
 * fields to null.
 */
package co.belvirex.app.wishlists.wishlistSelection

import android.os.Bundle
import androidx.navigation.NavDirections
import co.belvirex.app.wishlists.R
import com.belvirex.tracker.events.WishlistSource
import com.belvirex.tracker.events.WishlistViewSource

/** The actions of the wishlist graph's selection destination, with the argument names of their destinations. */
class WishlistSelectionFragmentDirections private constructor() {
  /**
   * As a data class, two directions built with equal fields compare equal.
   */
  private data class ActionWishlistDetails(
    val listId: String?,
    val deletable: Boolean,
    val viewSource: WishlistViewSource
  ) : NavDirections {
    override val actionId: Int = R.id.action_wishlist_details

    override val arguments: Bundle
      get() = Bundle().apply {
        // listId travels under the key "wishlistId", not "listId".
        putString("wishlistId", listId)
        putBoolean("deletable", deletable)
        putSerializable("wishlistViewSource", viewSource)
      }
  }

  private data class ActionWishlistEdit(
    val listId: String?,
    val source: WishlistSource?
  ) : NavDirections {
    override val actionId: Int = R.id.action_wishlist_edit

    override val arguments: Bundle
      get() = Bundle().apply {
        putString("wishlistId", listId)
        putSerializable("source", source)
      }
  }

  companion object {
    fun actionWishlistDetails(
      listId: String?,
      deletable: Boolean = true,
      viewSource: WishlistViewSource = WishlistViewSource.navigation
    ): NavDirections = ActionWishlistDetails(listId, deletable, viewSource)

    /**
     * Called with no arguments, the edit destination receives a null "wishlistId" and a null
     * "source".
     */
    fun actionWishlistEdit(listId: String? = null, source: WishlistSource? = null): NavDirections =
      ActionWishlistEdit(listId, source)
  }
}
