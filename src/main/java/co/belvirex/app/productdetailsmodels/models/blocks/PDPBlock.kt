/*
 * Models the product page's blocks as one sealed hierarchy, so a when over PDPBlock can cover
 * every kind exhaustively. Each subtype is a data class that redeclares id and tags, so both take
 * part in its equality and copy, and tags default to empty. Simple blocks carry only id and tags,
 * while the others add settings. Every setting has a default except CustomBlock's. CustomBlock is
 * itself a PDPBlock, and three blocks can hold one as a replacement.
 */
package co.belvirex.app.productdetailsmodels.models.blocks

import co.belvirex.app.productrecommendations.models.RelationshipType

/**
 * One block of the product page, as the store's page settings list them: [id] is the block's id, [tags] the
 * product tags it is limited to (none: every product).
 */
sealed class PDPBlock(open val id: String, open val tags: List<String>) {

    /**
     * This block and the next seven have no settings of their own; only their type, id and tags
     * tell them apart.
     */
    data class ProductInfo(override val id: String, override val tags: List<String> = emptyList()) : PDPBlock(id, tags)

    data class Share(override val id: String, override val tags: List<String> = emptyList()) : PDPBlock(id, tags)

    data class Gallery(override val id: String, override val tags: List<String> = emptyList()) : PDPBlock(id, tags)

    data class RecentlyViewed(override val id: String, override val tags: List<String> = emptyList()) : PDPBlock(id, tags)

    data class ProductVideo(override val id: String, override val tags: List<String> = emptyList()) : PDPBlock(id, tags)

    data class Reviews(override val id: String, override val tags: List<String> = emptyList()) : PDPBlock(id, tags)

    data class Subscription(override val id: String, override val tags: List<String> = emptyList()) : PDPBlock(id, tags)

    data class SisterProducts(override val id: String, override val tags: List<String> = emptyList()) : PDPBlock(id, tags)

    /**
     * replacement is a full CustomBlock with its own id and tags, or null when none is set.
     */
    data class PaymentButtons(
        override val id: String,
        override val tags: List<String> = emptyList(),
        val replacement: CustomBlock? = null,
    ) : PDPBlock(id, tags)

    /**
     * vendor is one of the five InstallmentProviderVendor values or null; the currency flag
     * defaults to false.
     */
    data class InstallmentProvider(
        override val id: String,
        override val tags: List<String> = emptyList(),
        val vendor: InstallmentProviderVendor? = null,
        val showInstallmentPayWhenDefaultCurrencySelected: Boolean = false,
    ) : PDPBlock(id, tags)

    /**
     * displayMethod picks a screen of its own (MODAL) or expansion in place (ACCORDION);
     * displayOnOpen defaults to false.
     */
    data class ProductDescription(
        override val id: String,
        override val tags: List<String> = emptyList(),
        val title: String? = null,
        val displayMethod: DisplayMethod? = null,
        val displayOnOpen: Boolean = false,
    ) : PDPBlock(id, tags)

    /**
     * ratioMultiplier is a Double here, while CustomBlock's multiplier is a Float.
     * ImageBannerDestination has the single value Static.
     */
    data class ImageBanner(
        override val id: String,
        override val tags: List<String> = emptyList(),
        val source: String? = null,
        val destination: ImageBannerDestination? = null,
        val destinationSource: String? = null,
        val ratioMultiplier: Double? = null,
    ) : PDPBlock(id, tags)

    /**
     * sourceType has the single value URL. LinkViewHolder opens the source as a web page for MODAL
     * and loads it as an image for ACCORDION.
     */
    data class Link(
        override val id: String,
        override val tags: List<String> = emptyList(),
        val title: String? = null,
        val displayMethod: DisplayMethod? = null,
        val sourceType: LinkSourceType? = null,
        val source: String? = null,
        val ratioMultiplier: Double? = null,
    ) : PDPBlock(id, tags)

    /**
     * tags limits which products get the block, while productTags and customTags are the tags it
     * shows. Each CustomTag groups tags under one display name, with optional colours given as
     * strings.
     */
    data class ProductTags(
        override val id: String,
        override val tags: List<String> = emptyList(),
        val productTags: List<String> = emptyList(),
        val customTags: List<CustomTag> = emptyList(),
    ) : PDPBlock(id, tags) {
        /** Product tags shown under [displayName] in the given colours. */
        data class CustomTag(
            val tags: List<String>,
            val displayName: String,
            val textColor: String? = null,
            val backgroundColor: String? = null,
        )
    }

    /**
     * The ratio field is named multiplier here. source and thumbnailSource are separate nullable
     * URLs.
     */
    data class VideoBanner(
        override val id: String,
        override val tags: List<String> = emptyList(),
        val source: String? = null,
        val thumbnailSource: String? = null,
        val multiplier: Double? = null,
    ) : PDPBlock(id, tags)

    /**
     * Like VariantSelectionInline, it can carry a CustomBlock replacement. It also carries a list
     * of strings that is empty by default.
     */
    data class VariantSelectionDropdown(
        override val id: String,
        override val tags: List<String> = emptyList(),
        val replacement: CustomBlock? = null,
        val optionsToDisplayImagesInDropdown: List<String> = emptyList(),
    ) : PDPBlock(id, tags)

    data class VariantSelectionInline(
        override val id: String,
        override val tags: List<String> = emptyList(),
        val replacement: CustomBlock? = null,
    ) : PDPBlock(id, tags)

    data class UGC(
        override val id: String,
        override val tags: List<String> = emptyList(),
        val title: String? = null,
    ) : PDPBlock(id, tags)

    /**
     * relationship uses the same RelationshipType that NostoDataSource.fetchProducts takes.
     * isGridLayout is nullable, so unset is distinct from false.
     */
    data class RelatedProducts(
        override val id: String,
        override val tags: List<String> = emptyList(),
        val title: String? = null,
        val slotId: String = "",
        val relationship: RelationshipType? = null,
        val isGridLayout: Boolean? = null,
    ) : PDPBlock(id, tags)

    /**
     * The background colour and headline are plain strings, both optional.
     */
    data class CountdownTimer(
        override val id: String,
        override val tags: List<String> = emptyList(),
        val backgroundColor: String? = null,
        val headline: String? = null,
    ) : PDPBlock(id, tags)

    /**
     * The only block with required settings: blockId, url, multiplier and version must be given.
     * blockConfig is typed Any?, so its readers must cast it.
     */
    data class CustomBlock(
        override val id: String,
        override val tags: List<String> = emptyList(),
        val blockId: String,
        val url: String,
        val multiplier: Float,
        val version: String,
        val availableIntegrations: List<String> = emptyList(),
        val blockConfig: Any? = null,
    ) : PDPBlock(id, tags)
}

/** How a description or link block shows its content: on a screen of its own, or expanded in place. */
enum class DisplayMethod { MODAL, ACCORDION }

/** What a link block's source is. */
enum class LinkSourceType { URL }

/** Where a tap on an image banner leads. */
enum class ImageBannerDestination { Static }

/** The installment providers an installment block can show. */
enum class InstallmentProviderVendor { QUADPAY, AFTERPAY, KLARNA, SEZZLE, AFFIRM }
