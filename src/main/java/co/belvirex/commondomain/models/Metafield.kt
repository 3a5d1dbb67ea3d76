/*
 * Describes the product metafields a query can request. Each variant pairs a namespace and key
 * with a MetafieldType tag and an alias. Most variants are data classes that take namespace and
 * key from the caller. The four sister-product variants are singleton objects tied to one
 * namespace, with keys from the companion constants. DataOptOutMetafield also carries a
 * MetafieldJsonField config.
 */
package co.belvirex.commondomain.models

import co.belvirex.commondomain.settings.MetafieldJsonField
import kotlin.math.abs

/**
 * type is a plain constructor value rather than open, so each subclass fixes it through its super
 * call instead of overriding it.
 */
sealed class Metafield(
    open val namespace: String,
    open val key: String,
    val type: MetafieldType
) {
    enum class MetafieldType {
        PDPCountdownTimer,
        CustomBlock,
        CustomTitle,
        GiftThresholdAmount,
        RelatedProducts,
        ImageTagVariant,
        LowestCostVariant,
        SisterProductSize,
        SisterProductPlus,
        SisterProductMisses,
        SisterProductPetite,
        CustomFilters,
        DataOptOut
    }

    /**
     * The default alias is the enum constant's name, so a CustomTitleMetafield gets "CustomTitle".
     * Two instances of one variant share that alias unless the subclass overrides it.
     */
    open val alias: String = type.toString()

    data class PDPCountdownTimerMetafield(
        override val namespace: String,
        override val key: String
    ) : Metafield(namespace, key, MetafieldType.PDPCountdownTimer)

    /**
     * The alias joins the type name with the absolute hash of key and then of namespace, with no
     * separator, giving "CustomBlock" followed by two digit runs.
     */
    data class CustomBlockMetafield(
        override val namespace: String,
        override val key: String
    ) : Metafield(namespace, key, MetafieldType.CustomBlock) {
        // Unique per namespace/key pair so several custom blocks can coexist in one query
        override val alias: String = "$type${abs(key.hashCode())}${abs(namespace.hashCode())}"
    }

    data class CustomTitleMetafield(
        override val namespace: String,
        override val key: String
    ) : Metafield(namespace, key, MetafieldType.CustomTitle)

    data class GiftThresholdAmountMetafield(
        override val namespace: String,
        override val key: String
    ) : Metafield(namespace, key, MetafieldType.GiftThresholdAmount)

    data class RelatedProductsMetafield(
        override val namespace: String,
        override val key: String
    ) : Metafield(namespace, key, MetafieldType.RelatedProducts)

    data class ImageTagVariantMetafield(
        override val namespace: String,
        override val key: String
    ) : Metafield(namespace, key, MetafieldType.ImageTagVariant)

    data class LowestCostVariantMetafield(
        override val namespace: String,
        override val key: String
    ) : Metafield(namespace, key, MetafieldType.LowestCostVariant)

    /**
     * These objects have fixed namespace and key, so each exists once and compares by identity.
     */
    object SisterProductSizeMetafield : Metafield(
        namespace = DRESSBARN_PRODUCT_METAFIELDS_NAMESPACE,
        key = DRESSBARN_PRODUCT_METAFIELD_KEY_SIZE,
        type = MetafieldType.SisterProductSize
    )

    object SisterProductPlusMetafield : Metafield(
        namespace = DRESSBARN_PRODUCT_METAFIELDS_NAMESPACE,
        key = DRESSBARN_PRODUCT_METAFIELD_KEY_PLUS,
        type = MetafieldType.SisterProductPlus
    )

    object SisterProductMissesMetafield : Metafield(
        namespace = DRESSBARN_PRODUCT_METAFIELDS_NAMESPACE,
        key = DRESSBARN_PRODUCT_METAFIELD_KEY_MISSES,
        type = MetafieldType.SisterProductMisses
    )

    object SisterProductPetiteMetafield : Metafield(
        namespace = DRESSBARN_PRODUCT_METAFIELDS_NAMESPACE,
        key = DRESSBARN_PRODUCT_METAFIELD_KEY_PETITE,
        type = MetafieldType.SisterProductPetite
    )

    /**
     * This variant is tagged CustomFilters, so its default alias is "CustomFilters" rather than a
     * name based on the class.
     */
    data class CustomizationMetafield(
        override val namespace: String,
        override val key: String
    ) : Metafield(namespace, key, MetafieldType.CustomFilters)

    /**
     * jsonFieldConfig takes part in data-class equality, but the alias stays the default
     * "DataOptOut".
     */
    data class DataOptOutMetafield(
        override val namespace: String,
        override val key: String,
        val jsonFieldConfig: MetafieldJsonField
    ) : Metafield(namespace, key, MetafieldType.DataOptOut)

    companion object {
        // The namespace and size key are private, while the plus, misses and petite keys are
        // public and readable outside this class.
        private const val DRESSBARN_PRODUCT_METAFIELDS_NAMESPACE: String = "r1_product"
        private const val DRESSBARN_PRODUCT_METAFIELD_KEY_SIZE: String = "size_designation"
        const val DRESSBARN_PRODUCT_METAFIELD_KEY_PLUS: String = "plus_link"
        const val DRESSBARN_PRODUCT_METAFIELD_KEY_MISSES: String = "misses_link"
        const val DRESSBARN_PRODUCT_METAFIELD_KEY_PETITE: String = "petite_link"
    }
}
