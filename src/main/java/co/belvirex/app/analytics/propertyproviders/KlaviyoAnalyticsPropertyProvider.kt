/*
 * Narrows a caller's event-property map down to a fixed allow-list of keys for each event type.
 * Each build…Params method takes the same nullable Map<String, String>, runs Kotlin's filter over
 * its entries using a chain of key comparisons, and returns the new map that filter builds, or
 * null when the input is null. The methods share no state and can be called in any order. Values
 * pass through untouched; only the key decides whether an entry is kept.
 */
package co.belvirex.app.analytics.propertyproviders

// Each builder keeps only the parameters Klaviyo uses for that event.
internal class KlaviyoAnalyticsPropertyProvider {

    /**
     * Keeps product, variant, price, badge, collection and image keys. Both "Product ID" and
     * "Product Id" are listed, so either spelling passes, while a third casing such as "PRODUCT
     * ID" is dropped.
     */
    fun buildAddedToCartParams(parametersMap: Map<String, String>?) =
        parametersMap?.filter {
            // Keys are compared with ==, so matching is exact and case-sensitive: a trailing space
            // or a slightly different spelling silently drops that entry.
            it.key == "Product ID"
                    || it.key == "Variant Id"
                    || it.key == "Item Id"
                    || it.key == "Product Badge Titles List"
                    || it.key == "Currency Code"
                    || it.key == "Product Badge Positioning List"
                    || it.key == "Product Title"
                    || it.key == "Product Tags"
                    || it.key == "Price"
                    || it.key == "Product Handle"
                    || it.key == "Title"
                    || it.key == "Product Price"
                    || it.key == "Variant Title"
                    || it.key == "Product Type"
                    || it.key == "Compare At Price"
                    || it.key == "Product Collection Id"
                    || it.key == "Product Badge Ids List"
                    || it.key == "Product Id"
                    || it.key == "Url"
                    || it.key == "Variant Price"
                    || it.key == "Product Collection Title"
                    || it.key == "Image Url"
        }

    /**
     * Only five account keys survive. For example, {"App Method"="email", "Name"="x"} yields {"App
     * Method"="email"}.
     */
    fun buildCreateAccountParams(parametersMap: Map<String, String>?) =
        parametersMap?.filter {
            it.key == "App Method"
                    || it.key == "Account Created Source"
                    || it.key == "App Source"
                    || it.key == "Account Shopify User Id"
                    || it.key == "Currency Code"
        }

    /**
     * Keeps cart-level aggregates. "Product I Ds", "Cart items" and "Items" are matched exactly as
     * written, so a caller sending "Product IDs" loses that value.
     */
    fun buildCheckoutCreatedParams(parametersMap: Map<String, String>?) =
        parametersMap?.filter {
            it.key == "Product Quantity"
                    || it.key == "Product Titles"
                    || it.key == "Product Count"
                    || it.key == "Cart Subtotal"
                    || it.key == "Items"
                    || it.key == "Variant Titles"
                    || it.key == "Cart items"
                    || it.key == "Currency Code"
                    || it.key == "App Source"
                    || it.key == "Product Prices"
                    || it.key == "Total Cart Value"
                    || it.key == "Product I Ds"
                    || it.key == "Product Handles"
        }

    /**
     * Uses the checkout key set without "Currency Code" and "App Source", and adds "Discount
     * code", "App Method" and "Variant Prices".
     */
    fun buildDiscountAppliedParams(parametersMap: Map<String, String>?) =
        parametersMap?.filter {
            it.key == "Product Titles"
                    || it.key == "Product Quantity"
                    || it.key == "Product I Ds"
                    || it.key == "Discount code"
                    || it.key == "Cart Subtotal"
                    || it.key == "Items"
                    || it.key == "Product Handles"
                    || it.key == "Variant Titles"
                    || it.key == "Product Prices"
                    || it.key == "Total Cart Value"
                    || it.key == "App Method"
                    || it.key == "Cart items"
                    || it.key == "Product Count"
                    || it.key == "Variant Prices"
        }

    /**
     * Uses the add-to-cart key set without the three badge lists and the two collection keys, and
     * adds "App Source".
     */
    fun buildFavoritedItemParams(parametersMap: Map<String, String>?) =
        parametersMap?.filter {
            it.key == "App Source"
                    || it.key == "Title"
                    || it.key == "Compare At Price"
                    || it.key == "Product Title"
                    || it.key == "Price"
                    || it.key == "Image Url"
                    || it.key == "Product Tags"
                    || it.key == "Product Price"
                    || it.key == "Product Type"
                    || it.key == "Url"
                    || it.key == "Variant Id"
                    || it.key == "Product Handle"
                    || it.key == "Item Id"
                    || it.key == "Currency Code"
                    || it.key == "Product ID"
                    || it.key == "Variant Price"
                    || it.key == "Variant Title"
                    || it.key == "Product Id"
        }

    /**
     * An empty input map gives an empty map rather than null; only a null input yields null. The
     * same holds for every builder here.
     */
    fun buildLoginParams(parametersMap: Map<String, String>?) =
        parametersMap?.filter {
            it.key == "Currency Code"
                    || it.key == "Account Login Source"
                    || it.key == "App Method"
                    || it.key == "App Source"
        }

    /**
     * Worked example: {"Search Query"="boots", "Price"="10"} becomes {"Search Query"="boots"},
     * because "Price" is not in this list.
     */
    fun buildProductSearchedParams(parametersMap: Map<String, String>?) =
        parametersMap?.filter {
            it.key == "App Source"
                    || it.key == "Search Query"
        }

    /**
     * Keeps only four keys and, unlike add-to-cart, only the "Product ID" spelling, so a map keyed
     * "Product Id" loses its id here.
     */
    fun buildProductViewedParams(parametersMap: Map<String, String>?) =
        parametersMap?.filter {
            it.key == "Product Title"
                    || it.key == "Product Handle"
                    || it.key == "Product ID"
                    || it.key == "Product Price"
        }

    /**
     * Uses the checkout key set without "App Source", and adds "Payment Amount" and "Variant
     * Prices".
     */
    fun buildPurchaseCompletedParams(parametersMap: Map<String, String>?) =
        parametersMap?.filter {
            it.key == "Product Count"
                    || it.key == "Cart Subtotal"
                    || it.key == "Product Prices"
                    || it.key == "Product I Ds"
                    || it.key == "Currency Code"
                    || it.key == "Total Cart Value"
                    || it.key == "Items"
                    || it.key == "Product Handles"
                    || it.key == "Product Quantity"
                    || it.key == "Variant Titles"
                    || it.key == "Payment Amount"
                    || it.key == "Variant Prices"
                    || it.key == "Product Titles"
                    || it.key == "Cart items"
        }

    /**
     * Keeps only "Email" and "Variant Id". If neither key is present, the result is an empty map.
     */
    fun buildSubscribeToBackInStockParams(parametersMap: Map<String, String>?) =
        parametersMap?.filter {
            it.key == "Email"
                    || it.key == "Variant Id"
        }
}
