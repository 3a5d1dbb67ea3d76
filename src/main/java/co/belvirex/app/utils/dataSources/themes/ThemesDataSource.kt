/*
 * Fetches an app's themes through ThemesService, which by default points at the BuildConfigUtil
 * mobile URL. Any exception is logged and returned as null.
 */
package co.belvirex.app.utils.dataSources.themes

import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.multiplatform.models.themes.Theme
import co.belvirex.multiplatform.services.themes.ThemesService
import co.belvirex.utilities.LogHelperInterface

class ThemesDataSource(
    private val logger: LogHelperInterface = LogHelper,
    private val themesService: ThemesService = ThemesService(baseUrl = BuildConfigUtil().mobileBelvirexUrl)
) : ThemesDataSourceInterface {

    override suspend fun fetchThemes(appId: String): List<Theme>? {
        return try {
            themesService.fetchThemes(appId = appId)
        } catch (error: Exception) {
            // with(LogHelper) brings LogHelper's TAG extension into scope, so the tag is built for
            // this data source instance.
            logger.logError(with(LogHelper) { this@ThemesDataSource.TAG }, error.message, error)
            null
        }
    }
}
