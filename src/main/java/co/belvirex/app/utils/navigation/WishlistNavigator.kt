/*
 * Starts the wishlists activity at its create-list destination, or shows one of three wishlist
 * sheets. The activity is started by its class name inside the app's package. All three sheets go
 * through one private helper. The helper stores the caller's parameter in the sheet's arguments
 * under a key and listens for a "success" fragment result, which runs the caller's callback.
 */
package co.belvirex.app.utils.navigation

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.commondomain.pokos.RemoveFromWishlistParameter
import co.belvirex.commonui.enums.AddressableDialogs
import com.belvirex.tracker.events.WishlistSource

/**
 * Opens the wishlist screens: the wishlists host (to create a list) and the add, remove and pick-a-variant sheets,
 * each calling back when it succeeded. The sheets take the fragment manager as `fm` or `fragmentManager`.
 */
object WishlistNavigator {

    /**
     * The activity's class name, passed to NavigationIntents.intentFor together with the caller's
     * package name.
     */
    const val WISHLISTS_ACTIVITY: String = "co.belvirex.app.wishlists.WishlistsActivity"

    /**
     * The source and source id go along as extras; both may be null.
     */
    fun openCreateWishlistActivity(context: Context, source: WishlistSource?, sourceId: String?) {
        val intent = NavigationIntents.intentFor(context.packageName, WISHLISTS_ACTIVITY)
            .putExtra("wishlist_start_destination", "create_wishlist")
            .putExtra("wishlist_source", source)
            .putExtra("wishlist_source_id", sourceId)
        // A context that is not an Activity has no task of its own, and Android refuses to start
        // an activity from it without FLAG_ACTIVITY_NEW_TASK.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun openAddToWishlistDialog(
        fragmentManager: FragmentManager,
        addToWishlistParameter: AddToWishlistParameter,
        addToWishlistSuccessFunction: () -> Unit
    ) = show(AddressableDialogs.WISHLIST_SELECTOR_DIALOG, fragmentManager, "add_to_wishlist_source", addToWishlistParameter, addToWishlistSuccessFunction)

    fun openAddToWishlistVariantDialog(
        fm: FragmentManager,
        addToWishlistParameter: AddToWishlistParameter,
        onActionListener: () -> Unit
    ) = show(AddressableDialogs.WISHLIST_SELECTOR_VARIANT_DIALOG, fm, "add_to_wishlist_source", addToWishlistParameter, onActionListener)

    /**
     * fm wins over fragmentManager when both are given; with neither, the !! throws
     * NullPointerException. The callback is onActionListener, else
     * removeFromWishlistSuccessFunction, else a no-op.
     */
    fun openRemoveFromWishlistDialog(
        fm: FragmentManager? = null,
        removeFromWishlistParameter: RemoveFromWishlistParameter,
        onActionListener: (() -> Unit)? = null,
        fragmentManager: FragmentManager? = null,
        removeFromWishlistSuccessFunction: (() -> Unit)? = null
    ) = show(
        AddressableDialogs.WISHLIST_SELECTOR_REMOVE_DIALOG,
        (fm ?: fragmentManager)!!,
        "remove_from_wishlist_source",
        removeFromWishlistParameter,
        onActionListener ?: removeFromWishlistSuccessFunction ?: {}
    )

    /**
     * key names the argument the sheet reads its parameter from, e.g. "add_to_wishlist_source" for
     * both add sheets.
     */
    private fun show(
        dialog: AddressableDialogs,
        fragmentManager: FragmentManager,
        key: String,
        parameter: android.os.Parcelable,
        onSuccess: () -> Unit
    ) {
        val fragment = dialog.dialogFragment.apply { arguments = bundleOf(key to parameter) }
        // The listener is registered before the sheet is shown, so no result can arrive first; it
        // is tied to the fragment's lifecycle, and the result bundle is ignored.
        fragmentManager.setFragmentResultListener("success", fragment) { _, _ -> onSuccess() }
        // The enum constant's name is the fragment's tag.
        fragment.show(fragmentManager, dialog.name)
    }
}
