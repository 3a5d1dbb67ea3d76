/*
 * Builds the metafield descriptors to request for products, collections and customers by reading
 * BelvirexConfiguration's theme options and shop settings afresh on every call, so a config change
 * shows up on the next call without any reset. Each global getter adds the single optional
 * metafields first and the custom block list after, in a fixed order. The three custom block
 * getters share one filter: the owner type must match and the contexts must include CustomBlock.
 * Only the countdown timer metafield comes from outside the config, through a lazily built helper.
 */
package co.belvirex.app.utils.repositories.metafield

import co.belvirex.app.utils.helpers.pdpcountdowntimerhelper.PDPCountdownTimerHelperInterface
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.models.Metafield
import co.belvirex.commondomain.settings.enums.MetafieldContext
import co.belvirex.commondomain.settings.enums.MetafieldOwner
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import co.belvirex.utilities.extensions.kotlin.orFalse

object MetafieldRepository : MetafieldRepositoryInterface {

    /**
     * Built on first use by PdpCountdownTimerHelperProducer and kept for the life of the object;
     * Kotlin's default lazy mode makes that first build synchronized.
     */
    private val pdpCountdownTimerHelper: PDPCountdownTimerHelperInterface by lazy(
        PdpCountdownTimerHelperProducer
    )

    /**
     * Retrieves all defined metafields for product objects.
     *
     * @return A list of all Metafield objects which exist on products.
     */
    override fun getGlobalProductMetafields(): List<Metafield> {
        // Result order is title, countdown timer, custom blocks, then related products; a null
        // optional is skipped rather than added.
        val globalProductMetafields = mutableListOf<Metafield>()
        getCustomProductTitleMetafield()?.let { globalProductMetafields.add(it) }
        getCountdownTimerMetafield()?.let { globalProductMetafields.add(it) }
        globalProductMetafields.addAll(getCustomBlockProductMetafields())

        getRelatedProductsMetafields()?.let { globalProductMetafields.add(it) }

        return globalProductMetafields
    }

    /**
     * This method returns the PDP metafields defined in the theme global config. There can only be
     * zero or one, so null will indicate no metafields exist.
     *
     * @return One or zero Metafield objects that exist on products, based on definitions inside of
     * theme global config.
     */
    override fun getCustomProductTitleMetafield(): Metafield.CustomTitleMetafield? {
        // Arguments go key first, then namespace, which is the reverse of the image tag and lowest
        // cost getters below, so keep each factory's parameter order in mind when editing.
        return safeLet(
            BelvirexConfiguration.themeOptions?.customProductTitle?.metafieldKey,
            BelvirexConfiguration.themeOptions?.customProductTitle?.metafieldNamespace,
            CustomProductTitleMetafieldFactory
        )
    }

    /**
     * This method returns the Custom Block metafields defined in the source configuration.
     *
     * @return zero or more Metafield.CustomBlockMetafield objects that exist on products, based on
     * definitions inside of source configuration.
     */
    override fun getCustomBlockProductMetafields(): List<Metafield> {
        // A missing settings chain yields an empty list, so the filter returns an empty result
        // instead of null.
        val metafields =
            BelvirexConfiguration.settings?.settingConfig?.shopify?.metafields ?: listOf()
        // A metafield with null contexts is dropped, because the safe call gives null and null ==
        // true is false.
        return metafields
            .filter { metafield ->
                metafield.type == MetafieldOwner.Product &&
                        metafield.contexts?.any { it == MetafieldContext.CustomBlock } == true
            }
            .map {
                // Null namespace or key become empty strings, so a half-defined entry still
                // produces a descriptor.
                Metafield.CustomBlockMetafield(
                    namespace = it.namespace.orEmpty(),
                    key = it.key.orEmpty()
                )
            }
    }

    override fun getRelatedProductsMetafields(): Metafield.RelatedProductsMetafield? {
        // Present whenever relatedProductsConfig exists, even with no searchQuery; in that case
        // both namespace and key are empty strings.
        return BelvirexConfiguration.themeOptions?.relatedProductsConfig?.let {
            Metafield.RelatedProductsMetafield(
                namespace = it.searchQuery?.namespace.orEmpty(),
                key = it.searchQuery?.key.orEmpty()
            )
        }
    }

    override fun getGlobalCollectionMetafields(): List<Metafield> {
        // Order is image tag variant, lowest cost variant, then collection custom blocks.
        val globalCollectionMetafields = mutableListOf<Metafield>()

        getImageTagVariantMetafield()?.let { globalCollectionMetafields.add(it) }
        getLowestCostVariantMetafield()?.let { globalCollectionMetafields.add(it) }
        globalCollectionMetafields.addAll(getCustomBlockCollectionMetafields())

        return globalCollectionMetafields
    }

    override fun getCustomBlockCollectionMetafields(): List<Metafield> {
        val metafields =
            BelvirexConfiguration.settings?.settingConfig?.shopify?.metafields ?: listOf()
        return metafields
            .filter { metafield ->
                metafield.type == MetafieldOwner.Collection &&
                        metafield.contexts?.any { it == MetafieldContext.CustomBlock } == true
            }
            .map {
                Metafield.CustomBlockMetafield(
                    namespace = it.namespace.orEmpty(),
                    key = it.key.orEmpty()
                )
            }
    }

    override fun getImageTagVariantMetafield(): Metafield.ImageTagVariantMetafield? {
        val imageTagVariant =
            BelvirexConfiguration.settings?.settingConfig?.shopify?.dynamicProductSettings?.imageTagVariant
        // The feature must be explicitly enabled; a null flag or missing settings chain counts as
        // disabled and returns null.
        return if (imageTagVariant?.enabled.orFalse()) {
            // Passes namespace before key, unlike the custom title getter.
            safeLet(
                imageTagVariant?.namespace,
                imageTagVariant?.key,
                ImageTagVariantMetafieldFactory
            )
        } else {
            null
        }
    }

    override fun getLowestCostVariantMetafield(): Metafield? {
        val lowestCostVariant =
            BelvirexConfiguration.settings?.settingConfig?.shopify?.dynamicProductSettings?.lowestCostVariant
        // Same enabled gate as the image tag variant: null or false returns null without reading
        // namespace or key.
        return if (lowestCostVariant?.enabled.orFalse()) {
            safeLet(
                lowestCostVariant?.namespace,
                lowestCostVariant?.key,
                LowestCostVariantMetafieldFactory
            )
        } else {
            null
        }
    }

    override fun getGlobalCustomerMetafields(): List<Metafield> {
        // Order is data opt out first, then customer custom blocks.
        val globalCustomerMetafields = mutableListOf<Metafield>()

        getDataOptOutMetafield()?.let { globalCustomerMetafields.add(it) }
        globalCustomerMetafields.addAll(getCustomBlockCustomerMetafields())

        return globalCustomerMetafields
    }

    override fun getDataOptOutMetafield(): Metafield.DataOptOutMetafield? {
        val metafields =
            BelvirexConfiguration.settings?.settingConfig?.shopify?.metafields ?: listOf()
        return metafields
            .filter { metafield ->
                metafield.type == MetafieldOwner.Customer &&
                        metafield.contexts?.any { it == MetafieldContext.DataOptOut } == true
            }
            .map {
                // Only a schema whose context is DataOptOut and whose type is "json" qualifies;
                // its first field becomes the JSON config.
                val schema = it.contextsSchemas?.firstOrNull { context ->
                    context.context == MetafieldContext.DataOptOut && context.type == "json"
                }

                val field = schema?.fields?.firstOrNull()

                // Each candidate maps to a descriptor or null, and firstOrNull below takes the
                // first mapped element, so if the first matching customer metafield lacks a usable
                // schema the result is null even when a later one would qualify.
                if (schema != null && schema.fields != null && field != null) {
                    Metafield.DataOptOutMetafield(
                        namespace = it.namespace.orEmpty(),
                        key = it.key.orEmpty(),
                        jsonFieldConfig = field
                    )
                } else {
                    null
                }
            }
            .firstOrNull()
    }

    override fun getCustomBlockCustomerMetafields(): List<Metafield.CustomBlockMetafield> {
        val metafields =
            BelvirexConfiguration.settings?.settingConfig?.shopify?.metafields ?: listOf()
        return metafields
            .filter { metafield ->
                metafield.type == MetafieldOwner.Customer &&
                        metafield.contexts?.any { it == MetafieldContext.CustomBlock } == true
            }
            .map {
                Metafield.CustomBlockMetafield(
                    namespace = it.namespace.orEmpty(),
                    key = it.key.orEmpty()
                )
            }
    }

    private fun getCountdownTimerMetafield(): Metafield? {
        return pdpCountdownTimerHelper.getCountdownTimerMetafield()
    }
}
