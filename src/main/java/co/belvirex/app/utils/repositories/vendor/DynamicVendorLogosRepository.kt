package co.belvirex.app.utils.repositories.vendor

import co.belvirex.app.models.vendor.VendorLogo
import co.belvirex.app.models.vendor.VendorLogoLocation
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import com.shopify.buy3.Storefront

/**
 * Vendor logos shown with products, by the product's vendor. They show when the theme turns vendors on and registers
 * logos (its `vendorLogos`, per location) for the location.
 */
class DynamicVendorLogosRepository(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
) {
    /**
     * Off unless the theme's vendor switch is on and at least one logo is registered at some
     * location. A missing theme reads as off.
     */
    val isEnabled: Boolean
        get() = belvirexConfiguration.themeOptions?.isVendorEnabled == true && logos.isNotEmpty()

    /**
     * Null when the product or its vendor is missing or blank, or when the location has no logo
     * with that name.
     */
    fun getLogoForLocation(product: Storefront.Product?, location: VendorLogoLocation): VendorLogo? {
        val vendor = product?.vendor?.takeIf { it.isNotBlank() } ?: return null
        // Names match without regard to case. If two logos share a name, the first in the list
        // wins.
        return logos[location]?.firstOrNull { it.name.equals(vendor, ignoreCase = true) }
    }

    private val logos: Map<VendorLogoLocation, List<VendorLogo>>
        get() = belvirexConfiguration.themeOptions?.vendorLogos.orEmpty()
}
