package co.belvirex.app.utils.dataSources.barcodescanner

/** Search by a scanned barcode. */
interface BarcodeScannerDataSourceInterface {
    /** Whether the app offers barcode search. */
    val isEnabled: Boolean
}
