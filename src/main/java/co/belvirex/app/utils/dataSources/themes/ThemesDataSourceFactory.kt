/*
 * Returns a new ThemesDataSource, with the default logger and service, on every call.
 */
package co.belvirex.app.utils.dataSources.themes

object ThemesDataSourceFactory {
    fun getDataSource(): ThemesDataSourceInterface {
        return ThemesDataSource()
    }
}
