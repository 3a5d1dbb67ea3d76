package co.belvirex.app.search.utils.datasources.barcodescanner

import co.belvirex.app.utils.dataSources.barcodescanner.BarcodeScannerDataSourceInterface

/** Barcode search: a scanned code is searched as text by the store's search provider, so it is always offered. */
object BarcodeScannerDataSource : BarcodeScannerDataSourceInterface {
    /**
     * Does not depend on any integration setting.
     */
    override val isEnabled: Boolean
        get() = true
}
