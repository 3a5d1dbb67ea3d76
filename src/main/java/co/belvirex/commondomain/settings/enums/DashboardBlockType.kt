/*
 * Gson maps each block's type string to a constant through SerializedName. fromInt turns an
 * ordinal back into a constant, so reordering or inserting constants changes every view type.
 */
package co.belvirex.commondomain.settings.enums

import com.google.gson.annotations.SerializedName

/**
 * The kinds of blocks of the home screen's settings; the ordinal is the dashboard adapter's view type.
 */
enum class DashboardBlockType {
    @SerializedName("banner") BANNER,
    @SerializedName("video") VIDEO,
    @SerializedName("collections-carousel") COLLECTIONS_CAROUSEL,
    @SerializedName("multi-collections-circles") MULTI_COLLECTIONS_CIRCLES,
    @SerializedName("single-collection-card") SINGLE_COLLECTION_CARD,
    @SerializedName("single-collection-carousel") SINGLE_COLLECTION_CAROUSEL,
    @SerializedName("featured-products-grid") FEATURED_PRODUCTS_GRID,
    @SerializedName("countdown-timer") COUNTDOWN_TIMER,
    @SerializedName("recently-viewed") RECENTLY_VIEWED,
    @SerializedName("shoppable-instagram") SHOPPABLE_INSTAGRAM,
    @SerializedName("search-bar") SEARCH_BAR,
    @SerializedName("product-recommendations") PRODUCT_RECOMMENDATIONS,
    @SerializedName("custom") CUSTOM,
    @SerializedName("webview") WEBVIEW,
    /**
     * UNKNOWN has no JSON name and is also fromInt's fallback.
     */
    UNKNOWN;

    companion object {
        /**
         * Any ordinal outside 0..14 returns UNKNOWN. For example, fromInt(3) is
         * MULTI_COLLECTIONS_CIRCLES, while fromInt(-1) and fromInt(99) are UNKNOWN.
         */
        fun fromInt(ordinal: Int): DashboardBlockType = entries.getOrElse(ordinal) { UNKNOWN }
    }
}
