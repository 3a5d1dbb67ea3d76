/*
 * Loads the inbox notifications, hides those whose product, variant or collection the store no
 * longer returns, and routes taps. fetchNotifications gets the list from the repository, then
 * fetchNotificationsShopifyData runs three validations concurrently. The validate methods collect
 * the ids that still exist through existingIds and add the others to the shared unavailable set
 * through markUnavailable. The notifications that remain are sorted newest first and published as
 * uiState. onNotificationClicked opens product details, a product list or the web view, depending
 * on which id or url the notification carries.
 */
package co.belvirex.app.notifications.modules

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.modules.webview.WebViewActivity
import co.belvirex.app.notifications.model.Notification
import co.belvirex.app.notifications.model.NotificationsUIState
import co.belvirex.app.notifications.utils.repositories.NotificationRepository
import co.belvirex.app.notifications.utils.repositories.NotificationRepositoryInterface
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.LogHelperInterface
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The notifications inbox: the notifications of the platform (or Sailthru), less those pointing to a product,
 * variant or collection the store no longer has; tapping one opens what it points to.
 */
class NotificationsViewModel(
    private val notificationRepository: NotificationRepositoryInterface = NotificationRepository,
    private val logger: LogHelperInterface = LogHelper,
) : ViewModel() {

    /**
     * Starts at Loading so the screen shows a spinner until the first fetch completes.
     */
    private val _uiState = MutableStateFlow<NotificationsUIState>(NotificationsUIState.Loading)
    val uiState: StateFlow<NotificationsUIState> = _uiState.asStateFlow()

    /**
     * Shared by the validations and never cleared, so a notification hidden once stays hidden on
     * later fetches in this view model. Membership uses data class equality over the constructor
     * fields only, so createdAt plays no part.
     */
    private val unavailable = mutableSetOf<Notification>()

    init {
        // Fetches as soon as the view model is created; calling fetchNotifications again refreshes
        // the list.
        fetchNotifications()
    }

    fun fetchNotifications() {
        // Set before launching, so a refresh also shows the spinner.
        _uiState.value = NotificationsUIState.Loading
        viewModelScope.launch {
            _uiState.value = try {
                val notifications = notificationRepository.fetchNotifications()
                // Any exception from the repository or from a validation reaches the catch below
                // and produces Error.
                fetchNotificationsShopifyData(notifications)
                // The descending sort puts notifications without createdAt last, because null
                // compares below any date. For example, dates Monday, null and Wednesday come out
                // as Wednesday, Monday, null.
                val shown = notifications.filterNot { it in unavailable }.sortedByDescending { it.createdAt }
                if (shown.isEmpty()) NotificationsUIState.Empty else NotificationsUIState.Success(shown.toImmutableList(), BelvirexConfiguration.app?.title)
            } catch (e: Exception) {
                logger.logError(TAG, "Failed to load notifications", e)
                NotificationsUIState.Error
            }
        }
    }

    /**
     * coroutineScope returns only after all three async blocks finish. If one throws, the others
     * are cancelled and the exception goes up to fetchNotifications.
     */
    private suspend fun fetchNotificationsShopifyData(notifications: List<Notification>) = coroutineScope {
        // distinct keeps an id shared by several notifications from being queried more than once.
        val productIds = notifications.mapNotNull { it.productId }.distinct()
        val variantIds = notifications.mapNotNull { it.variantId }.distinct()
        val collectionIds = notifications.mapNotNull { it.collectionId }.distinct()
        listOf(
            async { NotificationProductsValidation(this@NotificationsViewModel, productIds, notifications)(this) },
            async { NotificationVariantsValidation(this@NotificationsViewModel, variantIds, notifications)(this) },
            async { NotificationCollectionsValidation(this@NotificationsViewModel, collectionIds, notifications)(this) },
        ).awaitAll()
    }

    suspend fun validateNotificationsProducts(productIds: List<String>, notifications: List<Notification>) {
        // Ids are converted to global ids for the query, while the returned set holds raw ids.
        val existing = existingIds(productIds.map { RawIdHelper.toProductId(it) }) { it.onProduct { product -> product.title() } }
        // Compares the raw form of the notification's id with the raw ids the store returned. A
        // notification without a productId yields null, fails the == true check and is kept. One
        // whose product was not returned is marked unavailable.
        markUnavailable(notifications) { it.productId?.let { id -> RawIdHelper.rawId(RawIdHelper.toProductId(id)) !in existing } == true }
    }

    suspend fun validateNotificationsVariants(variantIds: List<String>, notifications: List<Notification>) {
        val existing = existingIds(variantIds.map { RawIdHelper.toVariantId(it) }) { it.onProductVariant { variant -> variant.title() } }
        // Same rule as for products, applied to variant ids.
        markUnavailable(notifications) { it.variantId?.let { id -> RawIdHelper.rawId(RawIdHelper.toVariantId(id)) !in existing } == true }
    }

    suspend fun validateNotificationsCollections(collectionIds: List<String>, notifications: List<Notification>) {
        // Collection ids go through collectionGlobalId rather than a RawIdHelper conversion.
        val existing = existingIds(collectionIds.map { collectionGlobalId(it) }) { it.onCollection { collection -> collection.title() } }
        markUnavailable(notifications) { it.collectionId?.let { id -> RawIdHelper.rawId(collectionGlobalId(id)) !in existing } == true }
    }

    /** The raw ids of the nodes the store has among [globalIds]. */
    private suspend fun existingIds(globalIds: List<String>, fragment: (Storefront.NodeQuery) -> Unit): Set<String> {
        // An empty list means no notification carries this kind of id, so skipping the request
        // marks nothing.
        if (globalIds.isEmpty()) return emptySet()
        // The fragment selects the title on the expected node type.
        val query = ShopifyHelper.performQueryWithCountryContext { root -> root.nodes(globalIds.map { ID(it) }) { fragment(it) } }
        // Ids the store lacks come back as null nodes and are dropped here, so the set holds only
        // ids that exist.
        return ShopifyHelper.performQuery(query).nodes.orEmpty().filterNotNull().map { RawIdHelper.rawId(it) }.toSet()
    }

    private fun markUnavailable(notifications: List<Notification>, isUnavailable: (Notification) -> Boolean) {
        // Locked because the three validations can add to the set at the same time.
        synchronized(unavailable) { unavailable += notifications.filter(isUnavailable) }
    }

    fun onNotificationClicked(context: Context, notification: Notification) {
        // Checks in this order: product or variant, then collection, then url, and the first match
        // wins. For example, a notification with both a collectionId and a url opens the product
        // list. A notification with none of these, or only a blank url, does nothing.
        when {
            // A variantId on its own still opens product details, with productId passed as null.
            notification.productId != null || notification.variantId != null -> context.startActivity(
                ProductDetailsNavigator.getProductDetailsActivityIntent(
                    context.packageName, ProductViewSource.push_notification_direct,
                    productId = notification.productId, variantId = notification.variantId
                )
            )
            notification.collectionId != null -> context.startActivity(
                ProductsListNavigator().getProductsListActivityIntent(
                    context.packageName, CollectionViewSource.push_notification_direct, collectionId = notification.collectionId
                )
            )
            !notification.url.isNullOrBlank() -> context.startActivity(
                Intent(context, WebViewActivity::class.java).putExtra("url", notification.url).putExtra("showPageTitle", true)
            )
        }
    }

    /**
     * Built from RawIdHelper.rawId of the id, the same raw form later compared with the query
     * result.
     */
    private fun collectionGlobalId(id: String) = "gid://shopify/Collection/${RawIdHelper.rawId(id)}"

    private companion object {
        /**
         * Log tag for fetch failures.
         */
        const val TAG = "NotificationsViewModel"
    }
}
