package co.belvirex.app.utils.helpers.pdpcountdowntimerhelper

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.extensions.shopify.getAliasedMetafield
import co.belvirex.commondomain.models.Metafield
import com.shopify.buy3.Storefront
import java.time.OffsetDateTime
import java.time.format.DateTimeParseException
import java.util.Date

interface PDPCountdownTimerHelperInterface {
    /** Whether the theme shows a countdown timer on products. */
    fun hasCountdownTimerBlock(): Boolean

    /** The product metafield the countdown's end date is read from. */
    fun getCountdownTimerMetafield(): Metafield.PDPCountdownTimerMetafield?

    /** The end date in the product's countdown metafield, when it holds one. */
    fun getDateFromCountdownTimerMetafield(product: Storefront.Product): Date?

    /** Whether the product's countdown ends in the future. */
    fun hasValidFutureMetafieldDate(product: Storefront.Product): Boolean
}

/**
 * Product countdown timers: the theme option `pdpCountdownTimer` names the product metafield holding each
 * product's end date (ISO-8601).
 */
class PDPCountdownTimerHelper(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
) : PDPCountdownTimerHelperInterface {

    override fun hasCountdownTimerBlock(): Boolean = getCountdownTimerMetafield() != null

    override fun getCountdownTimerMetafield(): Metafield.PDPCountdownTimerMetafield? {
        // A missing enabled flag counts as on; only an explicit false turns the timer off.
        val config = belvirexConfiguration.themeOptions?.pdpCountdownTimer?.takeIf { it.enabled != false }
            ?: return null
        // A blank namespace or key means there is no timer, since no metafield could be looked up.
        val namespace = config.metafieldNamespace?.takeIf { it.isNotBlank() } ?: return null
        val key = config.metafieldKey?.takeIf { it.isNotBlank() } ?: return null
        return Metafield.PDPCountdownTimerMetafield(namespace = namespace, key = key)
    }

    override fun getDateFromCountdownTimerMetafield(product: Storefront.Product): Date? {
        val metafield = getCountdownTimerMetafield() ?: return null
        // Found only if the product was fetched with this metafield under the same alias.
        val value = product.getAliasedMetafield(metafield.alias)?.value ?: return null
        return try {
            // The value must carry an offset. A value without one, or a bare date, fails to parse
            // and gives null.
            Date.from(OffsetDateTime.parse(value).toInstant())
        } catch (e: DateTimeParseException) {
            null
        }
    }

    /**
     * False when there is no date; the comparison uses the device clock.
     */
    override fun hasValidFutureMetafieldDate(product: Storefront.Product): Boolean =
        getDateFromCountdownTimerMetafield(product)?.after(Date()) == true
}
