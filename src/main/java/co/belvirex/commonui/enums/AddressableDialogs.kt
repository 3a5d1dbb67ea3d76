package co.belvirex.commonui.enums

import android.annotation.SuppressLint
import androidx.fragment.app.DialogFragment

/**
 * This enum is used to keep track of the dialog fragments within the application.
 *
 * Each entry holds the class name relative to the app package; the dialog is instantiated by reflection.
 */
enum class AddressableDialogs(
    private val className: String
) {
    WISHLIST_SELECTOR_DIALOG(".wishlists.wishlistSelectorDialog.WishlistSelectorDialog"),
    WISHLIST_SELECTOR_REMOVE_DIALOG(".wishlists.wishlistSelectorRemoveDialog.WishlistSelectorRemoveDialog"),
    WISHLIST_SELECTOR_VARIANT_DIALOG(".wishlists.wishlistSelectorVariantDialog.WishlistSelectorVariantDialog");

    /**
     * Each read creates a new dialog by reflection from the app package plus className, so
     * className must start with a dot. The class needs a public no-argument constructor, or this
     * throws at runtime.
     */
    val dialogFragment: DialogFragment
        @SuppressLint("PrivateApi")
        get() = Class.forName("co.belvirex.app${this.className}").newInstance() as DialogFragment

}
