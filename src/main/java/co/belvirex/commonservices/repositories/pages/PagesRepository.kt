/*
 * Fetches page information from a data source by id or by type and remembers results per current
 * app id. Both lookups pair the app id with the argument as a key, check a companion-level map
 * shared by every instance, and call the data source only on a miss. Failures are logged and
 * return null without touching the cache.
 */
package co.belvirex.commonservices.repositories.pages

import co.belvirex.commondomain.repositories.AppSwitchRepositoryInterface
import co.belvirex.commondomain.utils.LogHelper.TAG
import co.belvirex.commonservicesapi.datasources.PagesDataSourceInterface
import co.belvirex.commonservicesapi.repositories.PagesRepositoryInterface
import co.belvirex.multiplatform.models.pages.PageInfo
import co.belvirex.utilities.LogHelperInterface
import javax.inject.Inject

class PagesRepository @Inject constructor(
    private val pagesDataSource: PagesDataSourceInterface,
    private val logger: LogHelperInterface,
    private val appSwitchRepository: AppSwitchRepositoryInterface
) : PagesRepositoryInterface {

    companion object {
        /**
         * Entries whose value is null are stored but read as misses, so those keys are fetched
         * again on every call.
         */
        private val pageIdCache = hashMapOf<Pair<String, String>, PageInfo?>()
        private val pageTypeCache = hashMapOf<Pair<String, String>, PageInfo?>()
    }

    override suspend fun getPageInfoById(id: String): PageInfo? {
        try {
            val key = appSwitchRepository.getCurrentAppId() to id
            val cache = pageIdCache[key]
            if (cache != null) {
                return cache
            } else {
                val response = pagesDataSource.fetchPage(id)
                pageIdCache[key] = response
                return response
            }
        } catch (e: Exception) {
            logger.logError(TAG, e.message, e)
            return null
        }
    }

    override suspend fun getPageInfoByType(type: String): PageInfo? {
        try {
            val key = appSwitchRepository.getCurrentAppId() to type
            val cache = pageTypeCache[key]
            return if (cache != null) {
                cache
            } else {
                // Only the first page of the list is kept; an empty list yields null.
                val response = pagesDataSource.fetchPagesByType(type).getOrNull(0)
                pageTypeCache[key] = response
                response
            }
        } catch (e: Exception) {
            logger.logError(TAG, e.message, e)
            return null
        }
    }
}
