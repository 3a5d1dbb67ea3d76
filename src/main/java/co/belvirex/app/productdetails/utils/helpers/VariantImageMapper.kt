/*
 * Links product variants and gallery images both ways: an image URL leads to the variant showing
 * it, and a variant leads to its position in the gallery. Both maps are built lazily on the first
 * lookup and reused afterwards. Each variant's URL comes from getImageUrl with
 * isFromPlusSizeCollection, the same way gallery URLs are read.
 */
package co.belvirex.app.productdetails.utils.helpers

import co.belvirex.app.utils.extensions.shopify.getDynamicProductSettingsGalleryFilterImages
import co.belvirex.app.utils.extensions.shopify.getImageUrl
import co.belvirex.app.utils.extensions.shopify.getImagesObjects
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.shopify.buy3.Storefront.Product
import com.shopify.buy3.Storefront.ProductVariant

class VariantImageMapper(
    private val product: Product,
    private val isFromPlusSizeCollection: Boolean,
    private val altText: String? = null,
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
) {
    private val imageUrlToVariant: Map<String, ProductVariant> by lazy {
        product.getVariantsObjects()
            .orEmpty()
            .map { variantsObject -> variantsObject.getVariantImage() to variantsObject }
            .distinctBy { it.first }
            .toMap()
    }

    private val variantToImageIndex: Map<ProductVariant, Int> by lazy {
        val filterEnabled = belvirexConfiguration.settings?.settingConfig?.shopify?.dynamicProductSettings?.imageTagVariant?.enabled.orFalse()
        val images = product.getDynamicProductSettingsGalleryFilterImages(altText)
            .let {
                // The alt-text filtered gallery is used only when the image-tag setting is enabled
                // and yields at least one image; otherwise the full image list is indexed.
                if (!filterEnabled || it.isEmpty()) {
                    product.getImagesObjects()
                } else {
                    it
                }
            }
        product.getVariantsObjects()?.mapNotNull { variant ->
            val index = images.indexOfFirst {
                it.getImageUrl(isFromPlusSizeCollection) == variant.getVariantImage()
            }
            // Variants whose image is missing from the list are dropped, so lookups for them
            // return null; with images [a, b, c], a variant showing b maps to 1.
            if (index == -1) return@mapNotNull null
            variant to index
        }.orEmpty().toMap()
    }

    fun getVariantForImage(url: String): ProductVariant? {
        return imageUrlToVariant[url]
    }

    fun getIndexOfImageForVariant(variant: ProductVariant): Int? {
        return variantToImageIndex[variant]
    }

    private fun ProductVariant.getVariantImage(): String {
        return this.image.getImageUrl(isFromPlusSizeCollection)
    }
}
