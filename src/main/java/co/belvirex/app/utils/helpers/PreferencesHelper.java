/*
 * Stores the app's launch flags, cart and checkout data, customer details and per-integration
 * switches in one private SharedPreferences file, behind a process-wide singleton. Each getter
 * reads one key with a fixed default, and each setter writes that key with apply(), so later reads
 * see the new value at once while the disk write finishes in the background. Callers go through
 * getInstance(); init(Context) may run first to create the instance from a given context, and
 * otherwise the running application is found on first use.
 */
package co.belvirex.app.utils.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import co.belvirex.app.models.checkout.LocalCheckout;

/**
 * The app's small persisted settings, in one SharedPreferences file. {@link #getInstance()} uses the running
 * application's context ({@link #init(Context)} sets it explicitly).
 */
public final class PreferencesHelper implements PreferencesHelperInterface {

    /**
     * Package-visible so other classes here can open the same file by name; renaming it would
     * leave values already stored behind in the old file.
     */
    static final String PREFERENCES_NAME = "belvirex_preferences";

    /**
     * These strings are the names stored on disk; changing one makes existing installs read the
     * default instead of their saved value.
     */
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_LAUNCHED_FROM_PUSH = "launched_from_push_notification";
    private static final String KEY_APP_LAUNCHER_SOURCE = "app_launcher_source_type";
    private static final String KEY_LOCAL_CHECKOUT = "local_checkout";
    private static final String KEY_CART_ITEMS = "cart_items";
    private static final String KEY_CART_NOTE = "cart_note";
    private static final String KEY_CUSTOMER_ACCESS_TOKEN = "customer_access_token";
    private static final String KEY_CUSTOMER_EMAIL = "customer_email";
    private static final String KEY_EMBRACE_ACTIVE = "embrace_io_active";
    private static final String KEY_KLAVIYO_ENABLED = "klaviyo_enabled";
    private static final String KEY_KLAVIYO_API_KEY = "klaviyo_api_key";
    private static final String KEY_OMETRIA_ENABLED = "ometria_enabled";
    private static final String KEY_OMETRIA_API_KEY = "ometria_api_key";

    /**
     * Only the application context is kept (see the constructor), and it lives as long as the
     * process.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile PreferencesHelper instance;

    private final SharedPreferences preferences;
    /**
     * One Gson maps LocalCheckout both ways; stored JSON reads back only while the class's fields
     * still match it.
     */
    private final Gson gson = new Gson();

    /**
     * Whatever context is passed, its application context is used, so an activity handed to init
     * is not kept.
     */
    private PreferencesHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Replaces any existing instance unconditionally; a new helper over the same file sees the
     * same stored values.
     */
    public static synchronized void init(Context context) {
        instance = new PreferencesHelper(context);
    }

    /**
     * Lazily creates the singleton. The volatile field is read once into a local; only when it is
     * null does the call lock the class and check again, so threads racing on first use all get
     * one instance.
     */
    public static PreferencesHelper getInstance() {
        PreferencesHelper helper = instance;
        if (helper == null) {
            synchronized (PreferencesHelper.class) {
                if (instance == null) {
                    instance = new PreferencesHelper(currentApplication());
                }
                helper = instance;
            }
        }
        return helper;
    }

    /**
     * Asks the framework's ActivityThread.currentApplication() through reflection for the running
     * Application, so getInstance works without init.
     */
    private static Context currentApplication() {
        try {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null);
            if (application instanceof Context) {
                return (Context) application;
            }
        } catch (ReflectiveOperationException ignored) {
            // handled below
        }
        // Reached when the reflective call fails or returns null or a non-Context, such as before
        // the application object exists.
        throw new IllegalStateException("PreferencesHelper used before the application started");
    }

    @Override
    public boolean isFirstLaunch() {
        // Defaults to true, so a fresh install with no key counts as a first launch until false is
        // stored.
        return preferences.getBoolean(KEY_FIRST_LAUNCH, true);
    }

    @Override
    public void setFirstLaunch(boolean firstLaunch) {
        preferences.edit().putBoolean(KEY_FIRST_LAUNCH, firstLaunch).apply();
    }

    @Override
    public boolean isLaunchedFromPushNotification() {
        return preferences.getBoolean(KEY_LAUNCHED_FROM_PUSH, false);
    }

    @Override
    public void setLaunchedFromPushNotification(boolean launchedFromPushNotification) {
        preferences.edit().putBoolean(KEY_LAUNCHED_FROM_PUSH, launchedFromPushNotification).apply();
    }

    @Nullable
    @Override
    public String getAppLauncherSourceType() {
        return preferences.getString(KEY_APP_LAUNCHER_SOURCE, null);
    }

    @Override
    public void setAppLauncherSourceType(@Nullable String sourceType) {
        // Putting null removes the key, so the getter falls back to its null default.
        preferences.edit().putString(KEY_APP_LAUNCHER_SOURCE, sourceType).apply();
    }

    @Nullable
    @Override
    public LocalCheckout getLocalCheckout() {
        // An absent key gives null; otherwise the stored JSON is mapped back onto LocalCheckout's
        // fields.
        String json = preferences.getString(KEY_LOCAL_CHECKOUT, null);
        return json == null ? null : gson.fromJson(json, LocalCheckout.class);
    }

    @Override
    public void setLocalCheckout(@Nullable LocalCheckout localCheckout) {
        // A null checkout removes the key, so getLocalCheckout returns null afterwards.
        preferences.edit()
                .putString(KEY_LOCAL_CHECKOUT, localCheckout == null ? null : gson.toJson(localCheckout))
                .apply();
    }

    @Nullable
    @Override
    public String getCartItems() {
        // Returns the raw JSON string given to setCartItems; parsing is left to the caller.
        return preferences.getString(KEY_CART_ITEMS, null);
    }

    @Override
    public void setCartItems(@Nullable String cartItemsJson) {
        preferences.edit().putString(KEY_CART_ITEMS, cartItemsJson).apply();
    }

    @Nullable
    @Override
    public String getCartNote() {
        return preferences.getString(KEY_CART_NOTE, null);
    }

    @Override
    public void setCartNote(@Nullable String note) {
        preferences.edit().putString(KEY_CART_NOTE, note).apply();
    }

    @Nullable
    @Override
    public String getCustomerAccessToken() {
        // The interface's default getUserToken wraps this value, so clearing it with null makes
        // that return null too.
        return preferences.getString(KEY_CUSTOMER_ACCESS_TOKEN, null);
    }

    @Override
    public void setCustomerAccessToken(@Nullable String token) {
        preferences.edit().putString(KEY_CUSTOMER_ACCESS_TOKEN, token).apply();
    }

    @Nullable
    @Override
    public String getCustomerEmail() {
        return preferences.getString(KEY_CUSTOMER_EMAIL, null);
    }

    @Override
    public void setCustomerEmail(@Nullable String email) {
        preferences.edit().putString(KEY_CUSTOMER_EMAIL, email).apply();
    }

    @Override
    public boolean isEmbraceIoActive() {
        // Each integration switch defaults to false, so it stays off until it is set to true.
        return preferences.getBoolean(KEY_EMBRACE_ACTIVE, false);
    }

    @Override
    public void setEmbraceIoActive(boolean active) {
        preferences.edit().putBoolean(KEY_EMBRACE_ACTIVE, active).apply();
    }

    @Override
    public boolean isKlaviyoEnabled() {
        return preferences.getBoolean(KEY_KLAVIYO_ENABLED, false);
    }

    @Override
    public void setKlaviyoEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_KLAVIYO_ENABLED, enabled).apply();
    }

    @Nullable
    @Override
    public String getKlaviyoApiKey() {
        return preferences.getString(KEY_KLAVIYO_API_KEY, null);
    }

    @Override
    public void setKlaviyoApiKey(@Nullable String apiKey) {
        preferences.edit().putString(KEY_KLAVIYO_API_KEY, apiKey).apply();
    }

    @Override
    public boolean isOmetriaEnabled() {
        return preferences.getBoolean(KEY_OMETRIA_ENABLED, false);
    }

    @Override
    public void setOmetriaEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_OMETRIA_ENABLED, enabled).apply();
    }

    @Nullable
    @Override
    public String getOmetriaApiKey() {
        return preferences.getString(KEY_OMETRIA_API_KEY, null);
    }

    @Override
    public void setOmetriaApiKey(@Nullable String apiKey) {
        preferences.edit().putString(KEY_OMETRIA_API_KEY, apiKey).apply();
    }

    @Nullable
    @Override
    public String getString(String key) {
        // Arbitrary keys share the file with the fixed keys above, so passing one of those names
        // reads or overwrites that setting.
        return preferences.getString(key, null);
    }

    @Override
    public void putString(String key, @Nullable String value) {
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public boolean getHasIdentifiedUserToDevice() {
        // From here on keys are inline literals; a getter and its setter must spell the same
        // string.
        return preferences.getBoolean("has_identified_user_to_device", false);
    }

    @Override
    public void setHasIdentifiedUserToDevice(boolean identified) {
        preferences.edit().putBoolean("has_identified_user_to_device", identified).apply();
    }

    @Override
    public boolean isOptedOutOfThirdPartyTracking() {
        return preferences.getBoolean("opted_out_of_third_party_tracking", false);
    }

    @Override
    public void setOptedOutOfThirdPartyTracking(boolean optedOut) {
        preferences.edit().putBoolean("opted_out_of_third_party_tracking", optedOut).apply();
    }

    @Nullable
    @Override
    public String getAppId() {
        // Nothing in this class writes app_id except putString("app_id", …); without that it reads
        // null.
        return preferences.getString("app_id", null);
    }

    @Override
    public boolean getHasAutoPresentedContactSharing() {
        return preferences.getBoolean("has_auto_presented_contact_sharing", false);
    }

    @Override
    public void setHasAutoPresentedContactSharing(boolean presented) {
        preferences.edit().putBoolean("has_auto_presented_contact_sharing", presented).apply();
    }

    @Nullable
    @Override
    public String getSmsOptInCloseDate() {
        // The string is stored and returned as given; no date parsing happens here.
        return preferences.getString("sms_opt_in_close_date", null);
    }

    @Override
    public void setSmsOptInCloseDate(@Nullable String closeDate) {
        preferences.edit().putString("sms_opt_in_close_date", closeDate).apply();
    }

    @Override
    public boolean getHasAlreadyOptedInToSMS() {
        return preferences.getBoolean("has_already_opted_in_to_sms", false);
    }

    @Override
    public void setHasAlreadyOptedInToSMS(boolean optedIn) {
        preferences.edit().putBoolean("has_already_opted_in_to_sms", optedIn).apply();
    }

    @Override
    public boolean isDefaultProtectionToggleStateChecked() {
        // Defaults to false when the key is absent; this class has no typed setter for it.
        return preferences.getBoolean("default_protection_toggle_state_checked", false);
    }

    @Override
    public boolean getHasMadeFirstPurchase() {
        return preferences.getBoolean("has_made_first_purchase", false);
    }

    @Override
    public void setHasMadeFirstPurchase(boolean madeFirstPurchase) {
        preferences.edit().putBoolean("has_made_first_purchase", madeFirstPurchase).apply();
    }

    @Override
    public boolean getHasSeenInAppReviewDialog() {
        return preferences.getBoolean("has_seen_in_app_review_dialog", false);
    }

    @Override
    public void setHasSeenInAppReviewDialog(boolean seen) {
        preferences.edit().putBoolean("has_seen_in_app_review_dialog", seen).apply();
    }
}
