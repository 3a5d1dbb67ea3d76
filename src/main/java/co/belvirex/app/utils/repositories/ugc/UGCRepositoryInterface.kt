package co.belvirex.app.utils.repositories.ugc

import co.belvirex.datamodel.models.ugc.UGCImage

/** The store's user-generated photos (from its UGC integration), page by page. */
interface UGCRepositoryInterface {
    /** Whether the store has a UGC integration turned on. */
    fun isEnabled(): Boolean

    /** How many images one page holds. */
    fun getPageSize(): Int

    /** The images of [page] (from 1): those showing the product [productRawId], or all of them. */
    suspend fun getUGCImages(productRawId: String? = null, page: Int = 1): List<UGCImage>
}
