package co.belvirex.app.utils.repositories.shopifystore

import android.content.Context
import co.belvirex.app.R
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.commondomain.commerce.BelvirexShop
import com.shopify.buy3.GraphClient

interface ShopifyStoreRepositoryInterface {
    /** The shop's Shopify domain (`*.myshopify.com` or its own). */
    val shopDomain: String
    val storefrontAccessToken: String
    val shop: BelvirexShop?
    val myCartRes: Int

    /** The prompt of the checkout's order note. */
    val addCheckoutNotesMessage: String

    /**
     * The default label of the add-to-cart button, which implementations may override.
     */
    fun getAddToCartRes(): Int = R.string.common_add_to_cart

    fun init(context: Context)

    fun getGraphClient(): GraphClient

    fun setShop(shop: BelvirexShop?)

    /** Whether the shop is Kirill's, whose home tabs show icons. */
    fun isKirill(): Boolean = shopDomain.contains("kirill", ignoreCase = true)

    /** Whether the shop is Petal & Pup, whose filters leave out sizing. */
    fun isPetalAndPup(): Boolean = shopDomain.contains("petalandpup", ignoreCase = true)

    /** Whether the shop is Charlotte Russe, which searches with Spot. */
    val isCharlotteRusse: Boolean
        get() = shopDomain.contains("charlotterusse", ignoreCase = true)

    /** Whether the shop is Urban Planet's English or French store, with their own colour filters. */
    fun isUrbanPlanetEnglishStore(): Boolean = shopDomain.contains("urbanplanet", ignoreCase = true) && !isUrbanPlanetFrenchStore()

    /**
     * The English check excludes these domains, because "urbanplanet-fr" also contains
     * "urbanplanet".
     */
    fun isUrbanPlanetFrenchStore(): Boolean = shopDomain.contains("urbanplanet-fr", ignoreCase = true)

    val isDoseOfColors: Boolean
        get() = shopDomain.contains("doseofcolors", ignoreCase = true)
}

/**
 * The Shopify store the app sells from and the Storefront API client for it. The store comes from the platform
 * configuration (`app.shopifyStore`), else from the Java system property `belvirex.shopifyDomain`; the storefront
 * token from `belvirex.shopifyToken`.
 */
object ShopifyStoreRepository : ShopifyStoreRepositoryInterface {

    /** The UGC gallery's header: the shop's invitation to share photos on Instagram. */
    fun getFoursixtyHeaderMessage(): String =
        ResourceRepository.getString(R.string.ugc_see_it_instagram_header_message, shop?.name.orEmpty())


    /**
     * Used only when neither the configuration nor the system property gives a domain.
     */
    const val DEFAULT_SHOP_DOMAIN = "shop.belvirex.example"
    /**
     * Used when the belvirex.shopifyToken property is unset.
     */
    private const val DEFAULT_STOREFRONT_TOKEN = "belvirex-storefront-token"

    private var context: Context? = null
    private var graphClient: GraphClient? = null
    /**
     * The domain graphClient was built for. When shopDomain no longer matches it, a new client is
     * built.
     */
    private var graphClientDomain: String? = null

    override var shop: BelvirexShop? = null
        private set

    /**
     * This is worked out on every read. A bare store name gets the myshopify suffix, so "acme"
     * becomes "acme.myshopify.com", while "shop.acme.com" stays as it is. A blank name falls
     * through to the system property and then to the default.
     */
    override val shopDomain: String
        get() = BelvirexConfiguration.app?.shopifyStore?.takeIf { it.isNotBlank() }?.let { store ->
            if (store.contains('.')) store else "$store.myshopify.com"
        } ?: System.getProperty("belvirex.shopifyDomain") ?: DEFAULT_SHOP_DOMAIN

    override val storefrontAccessToken: String
        get() = System.getProperty("belvirex.shopifyToken") ?: DEFAULT_STOREFRONT_TOKEN

    /** The customer account pages of the web shop. */
    fun getAccountURL(): String = "https://$shopDomain/account"

    override val myCartRes: Int
        get() = R.string.my_cart

    /**
     * Falls back to the running application when init has not run.
     */
    override val addCheckoutNotesMessage: String
        get() = (context ?: currentApplication()).getString(R.string.checkout_notes_add_order_notes)

    override fun init(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * Synchronized so that concurrent callers do not build two clients or leave graphClient and
     * graphClientDomain out of step.
     */
    @Synchronized
    override fun getGraphClient(): GraphClient {
        val domain = shopDomain
        // The cached client is reused only while the domain it was built for still matches.
        graphClient?.takeIf { graphClientDomain == domain }?.let { return it }
        val appContext = context ?: currentApplication()
        return GraphClient.build(appContext, domain, storefrontAccessToken).also {
            graphClient = it
            graphClientDomain = domain
        }
    }

    override fun setShop(shop: BelvirexShop?) {
        this.shop = shop
    }

    /**
     * Reflective lookup of the running application. The cast fails if no application exists yet.
     */
    private fun currentApplication(): Context =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
}
