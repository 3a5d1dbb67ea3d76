/*
 * Holds the display data for one installment provider row and tags it with the
 * INSTALLMENT_PROVIDER view type through the shared base class.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType

data class InstallmentProviderViewItem(
    override val id: String,
    val text: String?,
    val vendorLogoRes: Int?,
    val vendorName: String
): PDPBlockViewItem(id, PDPViewType.INSTALLMENT_PROVIDER.value)
