package co.belvirex.app.utils.dataSources.parse

import co.belvirex.app.utils.helpers.BuildConfigUtil

/**
 * Where the Belvirex Parse server is and the application id its cloud functions are called with.
 */
object ConfigDataSource {
    private val buildConfigUtil = BuildConfigUtil()

    val parseServer: String
        get() = buildConfigUtil.parseServer

    /**
     * The Parse application id is the build's appId. Both values are read anew on each access.
     */
    val parseApplicationId: String
        get() = buildConfigUtil.appId
}
