/*
 * Builds and shows an AlertDialog whose texts all come from the resource repository. The message
 * names the current shop, or a fallback name when there is no shop. The positive button starts the
 * authentication screen for the given account-create source through the caller's result launcher,
 * so the login result returns to the caller. The negative button empties the gated-login
 * repository's pending items and then runs the optional cancel callback.
 */
package co.belvirex.app.utils.usecases

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import co.belvirex.app.R
import co.belvirex.app.utils.navigation.UserAuthenticationNavigator
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.commondomain.repositories.GatedLoginRepositoryInterface
import com.belvirex.tracker.events.AccountCreateSource
import com.shopify.buy3.Storefront
import javax.inject.Inject

/**
 * Asks the shopper to log in before adding to the cart (gated login). "Log in" opens the login screen through
 * [loginLauncher]; cancelling drops the pending items.
 */
class ShowGatedLoginDialogUseCase @Inject constructor(
    private val resourceRepository: ResourceRepositoryInterface,
    private val shopifyStoreRepository: ShopifyStoreRepositoryInterface,
) {
    operator fun invoke(
        activity: Activity,
        source: AccountCreateSource,
        sourceProduct: Storefront.Product?,
        gatedLoginRepository: GatedLoginRepositoryInterface,
        onCancel: (() -> Unit)?,
        loginLauncher: ActivityResultLauncher<Intent>,
    ) {
        // When no shop is loaded yet, the message names a generic store string instead of being
        // left blank.
        val storeName = shopifyStoreRepository.shop?.name
            ?: resourceRepository.getString(R.string.gated_login_store_fallback)
        AlertDialog.Builder(activity)
            .setTitle(resourceRepository.getString(R.string.gated_login_title))
            .setMessage(resourceRepository.getString(R.string.gated_login_message, storeName))
            .setPositiveButton(resourceRepository.getString(R.string.gated_login_button)) { _, _ ->
                loginLauncher.launch(UserAuthenticationNavigator.getIntent(activity.packageName, source))
            }
            .setNegativeButton(resourceRepository.getString(R.string.common_cancel)) { _, _ ->
                gatedLoginRepository.clearPendingItems()
                // This runs only after the pending items are cleared. Dismissing the dialog with
                // back or an outside tap calls neither button listener.
                onCancel?.invoke()
            }
            .show()
    }
}
