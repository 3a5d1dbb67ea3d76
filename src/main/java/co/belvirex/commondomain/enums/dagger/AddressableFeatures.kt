package co.belvirex.commondomain.enums.dagger

enum class AddressableFeatures(private val className: String) {
    ACCOUNT_FEATURE(
        "co.belvirex.app.account.modules.AccountFeatureImpl\$Provider"
    ),
    BLOCKS_PAGE_FEATURE(
        "co.belvirex.app.blockspage.view.di.BlocksPageProvider"
    ),
    COLLECTION_LIST_FEATURE(
        "co.belvirex.app.collectionlist.CollectionListFeatureImpl\$Provider"
    ),
    CART_FEATURE(
        "co.belvirex.app.cart.CartFeatureImpl\$Provider"
    ),
    DASHBOARD_FEATURE(
        "co.belvirex.app.dashboard.DashboardFeatureImpl\$Provider"
    ),
    HYBRID_PAGES_FEATURE(
        "co.belvirex.hybridpages.di.HybridPagesFeatureImpl\$Provider"
    ),
    LOYALTY_FEATURE(
        "co.belvirex.app.loyalty.modules.LoyaltyFeatureImpl\$Provider"
    ),
    ORDER_FEATURE(
        "co.belvirex.app.order.OrderFeatureImpl\$Provider"
    ),
    NOTIFICATIONS_FEATURE(
        "co.belvirex.app.notifications.modules.NotificationsFeatureImpl\$Provider"
    ),
    PRODUCT_RECOMMENDATIONS_FEATURE(
        "co.belvirex.app.productrecommendations.di.ProductRecommendationsFeatureImpl\$Provider"
    ),
    REFERRAL_FEATURE(
        "co.belvirex.app.referral.ReferralFeatureImpl\$Provider"
    ),
    SEARCH_FEATURE(
        "co.belvirex.app.search.modules.search.SearchFeatureImpl\$Provider"
    ),
    SMS_OPT_IN_FEATURE(
        "co.belvirex.app.smsoptin.SmsOptInFeatureImpl\$Provider"
    ),
    STORE_LOCATOR_FEATURE(
        "co.belvirex.app.storeLocator.modules.StoreLocatorFeatureImpl\$Provider"
    ),
    UGC_FEATURE(
        "co.belvirex.app.ugc.UGCFeatureImpl\$Provider"
    );

    fun getDynamicFeaturePath() = className
}
