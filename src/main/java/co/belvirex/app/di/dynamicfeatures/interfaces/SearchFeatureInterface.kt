package co.belvirex.app.di.dynamicfeatures.interfaces

import co.belvirex.app.utils.dataSources.barcodescanner.BarcodeScannerDataSourceInterface
import co.belvirex.app.utils.repositories.photosearch.PhotoSearchRepositoryInterface

/** The search feature as the app's other screens see it (the parts they call). */
interface SearchFeatureInterface {
    val photoSearchRepository: PhotoSearchRepositoryInterface
    val barcodeScannerDataSource: BarcodeScannerDataSourceInterface

    interface Dependencies

    interface Provider {
        fun get(dependencies: Dependencies): SearchFeatureInterface
    }
}
