/*
 * Gson reads the theme options of the app's settings into ThemeOptions: feature switches, texts,
 * background images, custom CSS and JavaScript, and nested configs. Nearly every field is
 * nullable, so an absent key is null and each caller picks its own default. The two helpers fix
 * that choice for two flags: a null phoneNumberRequired means not required, while a null
 * notesFieldEnabled means enabled, and only an explicit false turns it off. When autoSelectVariant
 * is absent, autoSelectVariantConfig is null, and AutoSelectVariantConfig's NO_CHANGE default
 * applies only when that object is present.
 */
package co.belvirex.commondomain.themeoptions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The theme options of the app's platform settings.
 */
data class ThemeOptions(
    @SerializedName("onboardingEnabled") @Expose val isOnboardingEnabled: Boolean? = null,
    @SerializedName("floatingCart") @Expose val floatingCart: Boolean? = null,
    @SerializedName("multiBlockTabFormat") @Expose val multiBlockTabFormat: co.belvirex.commondomain.themeoptions.enums.MultiBlockTabFormat? = null,
    @SerializedName("vendorEnabled") @Expose val isVendorEnabled: Boolean? = null,
    @SerializedName("css") @Expose val css: String? = null,
    @SerializedName("javascript") @Expose val javascript: String? = null,
    @SerializedName("verticalMediaInDescription") @Expose val hasVerticalMediaInDescription: Boolean? = null,
    @SerializedName("customProductTitle") @Expose val customProductTitle: CustomProductTitle? = null,
    @SerializedName("relatedProductsConfig") @Expose val relatedProductsConfig: RelatedProductsConfig? = null,
    @SerializedName("pdpCountdownTimer") @Expose val pdpCountdownTimer: PdpCountdownTimer? = null,
    @SerializedName("accountCreationEnabled") @Expose val isAccountCreationEnabled: Boolean? = null,
    @SerializedName("forgotPasswordBackground") @Expose val forgotPasswordBackground: String? = null,
    @SerializedName("forgotPasswordMessage") @Expose val forgotPasswordMessage: String? = null,
    @SerializedName("onboardingBackground") @Expose val onboardingBackground: String? = null,
    @SerializedName("discountBackground") @Expose val discountBackground: String? = null,
    @SerializedName("discountMessage") @Expose val discountMessage: String? = null,
    @SerializedName("shopPayEnabledCart") @Expose val isShopPayEnabledCart: Boolean? = null,
    @SerializedName("hideCheckoutLoyaltyIcon") @Expose val hideCheckoutLoyaltyIcon: Boolean? = null,
    @SerializedName("addFavoritedFromCartEnabled") @Expose val isAddFavoritedFromCartEnabled: Boolean? = null,
    @SerializedName("favoriteSwipeInCartEnabled") @Expose val isFavoriteSwipeInCartEnable: Boolean? = null,
    @SerializedName("giftEngine") @Expose val giftEngine: co.belvirex.app.models.settings.themeoptions.GiftEngineFields? = null,
    @SerializedName("phoneNumberRequired") @Expose val phoneNumberRequired: Boolean? = null,
    @SerializedName("notesFieldEnabled") @Expose val notesFieldEnabled: Boolean? = null,
    @SerializedName("inAppReviewsEnabled") @Expose val inAppReviewsEnabled: Boolean? = null,
    @SerializedName("displaySoldOutProducts") @Expose val displaySoldOutProducts: Boolean? = null,
    @SerializedName("quickAddEnabled") @Expose val isQuickAddEnabled: Boolean? = null,
    @SerializedName("autoSelectVariant") @Expose val autoSelectVariantConfig: AutoSelectVariantConfig? = null,
    @SerializedName("favoritesBackground") @Expose val favoritesBackground: String? = null,
    @SerializedName("favoriteMessage") @Expose val favoriteMessage: String? = null,
    @SerializedName("shopPayEnabledPDP") @Expose val isShopPayEnabledPDP: Boolean? = null,
    @SerializedName("notifyWhenAvailable") @Expose val notifyWhenAvailable: Boolean? = null,
    @SerializedName("checkoutOptions") @Expose val checkoutOptions: List<co.belvirex.app.utils.repositories.checkoutrouting.CheckoutRoutingRepository.CheckoutOption>? = null,
    @SerializedName("checkoutSignInRequired") @Expose val checkoutSignInRequired: Boolean? = null,
    @SerializedName("vendorLogos") @Expose val vendorLogos: Map<co.belvirex.app.models.vendor.VendorLogoLocation, List<co.belvirex.app.models.vendor.VendorLogo>>? = null,
) {
    /** Whether the checkout's shipping address must have a phone number. */
    fun isPhoneNumberRequired(): Boolean = phoneNumberRequired == true

    /** Whether the checkout offers an order note (on unless the settings turn it off). */
    fun isNotesFieldEnabled(): Boolean = notesFieldEnabled != false

    /** The product metafield holding the end date of a product's countdown timer. */
    data class PdpCountdownTimer(
        @SerializedName("enabled") @Expose val enabled: Boolean? = null,
        @SerializedName("metafieldNamespace") @Expose val metafieldNamespace: String? = null,
        @SerializedName("metafieldKey") @Expose val metafieldKey: String? = null,
    )

    // Points at a product metafield by key and namespace, as the customProductTitle JSON gives
    // them, and both are null when omitted. The key comes before the namespace here, the reverse
    // of PdpCountdownTimer, which matters when building either one by position.
    data class CustomProductTitle(
        @SerializedName("metafieldKey") @Expose val metafieldKey: String? = null,
        @SerializedName("metafieldNamespace") @Expose val metafieldNamespace: String? = null,
    )

    // Wraps the related-products settings. Only searchQuery is read from the JSON, and it stays
    // null when that key is absent, so callers must handle a missing SearchQuery as well as
    // missing parts inside it.
    data class RelatedProductsConfig(
        @SerializedName("searchQuery") @Expose val searchQuery: SearchQuery? = null,
    ) {
        /**
         * A metafield reference read from the searchQuery object: a namespace and a key, each null
         * when its JSON key is absent.
         */
        data class SearchQuery(
            @SerializedName("namespace") @Expose val namespace: String? = null,
            @SerializedName("key") @Expose val key: String? = null,
        )
    }
}
