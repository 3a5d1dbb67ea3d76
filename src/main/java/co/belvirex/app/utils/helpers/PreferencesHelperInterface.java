/*
 * Declares the persisted settings as getter and setter pairs plus a few read-only values, with one
 * default method built on the stored access token. String values are nullable both ways: a getter
 * returns null when nothing is stored, and a setter accepts null.
 */
package co.belvirex.app.utils.helpers;

import androidx.annotation.Nullable;

import co.belvirex.app.models.checkout.LocalCheckout;

/**
 * The app's small persisted settings (SharedPreferences).
 */
public interface PreferencesHelperInterface {

    /**
     * In PreferencesHelper this is true until false has been stored.
     */
    boolean isFirstLaunch();

    void setFirstLaunch(boolean firstLaunch);

    boolean isLaunchedFromPushNotification();

    void setLaunchedFromPushNotification(boolean launchedFromPushNotification);

    @Nullable
    String getAppLauncherSourceType();

    void setAppLauncherSourceType(@Nullable String sourceType);

    @Nullable
    LocalCheckout getLocalCheckout();

    void setLocalCheckout(@Nullable LocalCheckout localCheckout);

    @Nullable
    String getCartItems();

    void setCartItems(@Nullable String cartItemsJson);

    @Nullable
    String getCartNote();

    void setCartNote(@Nullable String note);

    @Nullable
    String getCustomerAccessToken();

    void setCustomerAccessToken(@Nullable String token);

    @Nullable
    String getCustomerEmail();

    void setCustomerEmail(@Nullable String email);

    boolean isEmbraceIoActive();

    void setEmbraceIoActive(boolean active);

    boolean isKlaviyoEnabled();

    void setKlaviyoEnabled(boolean enabled);

    @Nullable
    String getKlaviyoApiKey();

    void setKlaviyoApiKey(@Nullable String apiKey);

    boolean isOmetriaEnabled();

    void setOmetriaEnabled(boolean enabled);

    @Nullable
    String getOmetriaApiKey();

    void setOmetriaApiKey(@Nullable String apiKey);

    /**
     * Generic access for keys with no dedicated method; such keys share one store with the typed
     * settings.
     */
    @Nullable
    String getString(String key);

    void putString(String key, @Nullable String value);

    boolean getHasIdentifiedUserToDevice();

    void setHasIdentifiedUserToDevice(boolean identified);

    boolean isOptedOutOfThirdPartyTracking();

    void setOptedOutOfThirdPartyTracking(boolean optedOut);

    /** The platform app the shopper switched to, if any. */
    @Nullable
    String getAppId();

    boolean getHasAutoPresentedContactSharing();

    void setHasAutoPresentedContactSharing(boolean presented);

    /** When the shopper last closed the SMS opt-in screen (a Joda LocalDateTime string), if ever. */
    @Nullable
    String getSmsOptInCloseDate();

    /**
     * Takes the string as given; callers format and parse it.
     */
    void setSmsOptInCloseDate(@Nullable String closeDate);

    boolean getHasAlreadyOptedInToSMS();

    void setHasAlreadyOptedInToSMS(boolean optedIn);
    /** Whether the cart's order protection switch starts on. */
    boolean isDefaultProtectionToggleStateChecked();

    boolean getHasMadeFirstPurchase();

    void setHasMadeFirstPurchase(boolean madeFirstPurchase);

    boolean getHasSeenInAppReviewDialog();

    void setHasSeenInAppReviewDialog(boolean seen);

    /** The signed-in customer's access token, or null when no one is signed in. */
    @Nullable
    default co.belvirex.commondomain.commerce.BelvirexUserToken getUserToken() {
        // Reads through the abstract getter, so this works with any implementation's storage.
        String token = getCustomerAccessToken();
        // Only null means signed out; an empty string still yields a token.
        return token == null ? null : new co.belvirex.commondomain.commerce.BelvirexUserToken(token, null);
    }
}
