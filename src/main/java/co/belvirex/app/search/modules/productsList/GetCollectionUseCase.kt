/*
 * Resolves a collection from whichever input is available. It uses an already loaded object first,
 * then a fetch by global ID, then a fetch by handle. If none of these yields a collection, it
 * throws.
 */
package co.belvirex.app.search.modules.productsList

import co.belvirex.app.search.utils.repositories.collection.CollectionRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.sealeds.exceptions.FailedToFindDataException
import co.belvirex.commondomain.commerce.BelvirexCollection

class GetCollectionUseCase (
    private val collectionRepository: CollectionRepositoryInterface
) {
    @Throws(AsyncException.NullDataException::class, FailedToFindDataException.FailedToFindCollectionException::class)
    suspend operator fun invoke(
        collectionGlobalId: String?,
        collectionHandle: String?,
        collection: BelvirexCollection?
    ): BelvirexCollection {
        var collection = collection

        if (collection == null && collectionGlobalId != null)
            collection = collectionRepository.fetchCollectionById(collectionGlobalId)

        // The handle is tried only when no ID was given or the ID fetch returned null.
        if (collection == null && collectionHandle != null)
            collection = collectionRepository.fetchCollectionByHandle(collectionHandle)

        // This is also reached when an ID or handle was given but every fetch returned null, not
        // only when all inputs are null.
        if (collection == null)
            throw AsyncException.NullDataException("Must provide one of collection ID, collection handle, or collection object")

        return collection
    }
}
