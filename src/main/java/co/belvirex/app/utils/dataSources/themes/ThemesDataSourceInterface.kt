/*
 * A single suspend call that loads themes by app id; a null result can stand for failure.
 */
package co.belvirex.app.utils.dataSources.themes

import co.belvirex.multiplatform.models.themes.Theme

interface ThemesDataSourceInterface {

    suspend fun fetchThemes(appId: String): List<Theme>?

}
