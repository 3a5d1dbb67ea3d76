/*
 * Acts as a pass-through screen for push notification taps. It reads the launch intent's extras,
 * wraps them in NotificationPayloadHelper and picks at most one destination intent. If a
 * destination was found it starts it, and in every case it then finishes itself.
 */
package co.belvirex.app.modules

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import co.belvirex.app.utils.helpers.NotificationPayloadHelper
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

class SailthruNotificationHandlerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity finishes whether or not a destination was found, so a payload with no
        // recognised field just closes without showing anything.
        val intentToNavigateTo = getSailthruNotificationIntent()
        intentToNavigateTo?.let {
            startActivity(it)
        }
        finish()
    }

    private fun getSailthruNotificationIntent(): Intent? {

        // Without extras there is nothing to route, so null is returned and onCreate only
        // finishes.
        val data = intent?.extras ?: return null

        val notificationPayload = NotificationPayloadHelper(data)

        val packageName: String = this.packageName

        // Branch order sets priority. A payload with both productId and variantId opens the
        // product by productId alone, and the cart flag is checked only when no product, variant
        // or collection id is present.
        return when {
            notificationPayload.productId != null -> {

                //this indicates direct link to product view
                ProductDetailsNavigator.getProductDetailsActivityIntent(
                    packageName,
                    ProductViewSource.push_notification_direct,
                    productId = notificationPayload.productId
                )
            }
            notificationPayload.variantId != null -> {

                //this indicates direct link to product view
                ProductDetailsNavigator.getProductDetailsActivityIntent(
                    packageName,
                    ProductViewSource.push_notification_direct,
                    variantId = notificationPayload.variantId
                )
            }
            notificationPayload.collectionGlobalId != null -> {

                ProductsListNavigator().getProductsListActivityIntent(
                    packageName,
                    CollectionViewSource.push_notification_direct,
                    collectionId = notificationPayload.collectionRawId
                )
            }
            notificationPayload.showCart -> {

                CartNavigator.getCartActivityIntent(packageName)
            }
            else -> {
                null
            }
        }
    }
}
