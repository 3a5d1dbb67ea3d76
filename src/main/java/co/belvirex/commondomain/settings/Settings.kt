/*
 * Holds the app's platform settings as Gson reads them, keeping integrations and PDP blocks as raw
 * JSON arrays. getIntegrations turns the raw integrations into typed objects on demand, using a
 * Gson passed in and picking each element's class from its name through Integration.types.
 * SettingConfig and its nested classes describe pricing and Shopify metafield settings, and every
 * value in them is nullable, so an absent key reads as null.
 */
package co.belvirex.commondomain.settings

import co.belvirex.commondomain.integrations.Integration
import co.belvirex.commondomain.settings.enums.MetafieldContext
import co.belvirex.commondomain.settings.enums.MetafieldOwner
import co.belvirex.commondomain.themeoptions.ThemeOptions
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The app's settings on the platform: theme options, the setting config and the store's integrations.
 */
data class Settings(
    @SerializedName("themeOptions") @Expose val themeOptions: ThemeOptions? = null,
    @SerializedName("settingConfig") @Expose val settingConfig: SettingConfig? = null,
    @SerializedName("integrations") @Expose val integrations: JsonArray? = null,
    @SerializedName("multiBlocks") @Expose val multiBlocks: List<MultiBlock>? = null,
    @SerializedName("navigation") @Expose val navigationItems: List<NavigationItem>? = null,
    @SerializedName("filterCategories") @Expose val filterCategories: List<FilterCategory>? = null,
    @SerializedName("pdpBlocks") @Expose val pdpBlocks: JsonArray? = null,
) {
    /**
     * The integrations of the settings, each read as the class registered for its name in [Integration.types]
     * (a plain [Integration] when none is).
     */
    fun getIntegrations(gson: Gson): List<Integration> =
        integrations?.mapNotNull { element ->
            val json = element.takeIf { it.isJsonObject }?.asJsonObject ?: return@mapNotNull null
            // Only a primitive name is used. A missing name, a JSON null or an object value leaves
            // name null.
            val name = json.get("name")?.takeIf { it.isJsonPrimitive }?.asString
            // A missing name, or a name with no entry in Integration.types, falls back to the base
            // Integration class.
            val type = name?.let { Integration.types[it] } ?: Integration::class.java
            // Elements Gson fails to read are dropped instead of failing the whole list, and so
            // are elements that are not objects. Each integration that is read gets its source
            // object stored in fields. A missing integrations array gives an empty list.
            runCatching { gson.fromJson(json, type) }.getOrNull()?.also { it.fields = json }
        } ?: emptyList()
}

/**
 * Flags for custom add-to-cart and variant selection, plus the pricing and Shopify sections.
 */
data class SettingConfig(
    @SerializedName("hasCustomAddToCart") @Expose val hasCustomAddToCart: Boolean? = null,
    @SerializedName("hasCustomVariantSelector") @Expose val hasCustomVariantSelector: Boolean? = null,
    @SerializedName("pricing") @Expose val pricing: Pricing? = null,
    @SerializedName("shopify") @Expose val shopify: Shopify? = null,
) {
    /**
     * Compare-at pricing settings. discountTagRegexes are the pattern strings as the JSON gives
     * them and are not compiled here.
     */
    data class Pricing(
        @SerializedName("compareAt") @Expose val compareAt: CompareAt? = null,
    ) {
        data class CompareAt(
            @SerializedName("discountTagRegexes") @Expose val discountTagRegexes: List<String>? = null,
        )
    }

    data class Shopify(
        @SerializedName("metafields") @Expose val metafields: List<MetafieldDefinition>? = null,
        @SerializedName("dynamicProductSettings") @Expose val dynamicProductSettings: DynamicProductSettings? = null,
    )

    /**
     * Names a metafield by namespace and key. Its JSON type key is read as a MetafieldOwner, and
     * contextsSchemas gives the field layout for each MetafieldContext.
     */
    data class MetafieldDefinition(
        @SerializedName("namespace") @Expose val namespace: String? = null,
        @SerializedName("key") @Expose val key: String? = null,
        @SerializedName("type") @Expose val type: MetafieldOwner? = null,
        @SerializedName("contexts") @Expose val contexts: List<MetafieldContext>? = null,
        @SerializedName("contextsSchemas") @Expose val contextsSchemas: List<ContextSchema>? = null,
    )

    /**
     * The schema of a metafield in one context: its type string and its fields.
     */
    data class ContextSchema(
        @SerializedName("context") @Expose val context: MetafieldContext? = null,
        @SerializedName("type") @Expose val type: String? = null,
        @SerializedName("fields") @Expose val fields: List<MetafieldJsonField>? = null,
    )

    /**
     * Each setting points at a metafield by namespace and key. A null enabled is left null here,
     * not turned into true or false.
     */
    data class DynamicProductSettings(
        @SerializedName("imageTagVariant") @Expose val imageTagVariant: MetafieldSetting? = null,
        @SerializedName("lowestCostVariant") @Expose val lowestCostVariant: MetafieldSetting? = null,
    )

    data class MetafieldSetting(
        @SerializedName("enabled") @Expose val enabled: Boolean? = null,
        @SerializedName("namespace") @Expose val namespace: String? = null,
        @SerializedName("key") @Expose val key: String? = null,
    )
}
