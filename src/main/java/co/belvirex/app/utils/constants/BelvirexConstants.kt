package co.belvirex.app.utils.constants

import co.belvirex.app.utils.helpers.BuildConfigUtil

object BelvirexConstants {
    /** The headers naming the app and its version, sent to the Belvirex services. */
    val mobileUpdateHeaders: List<Pair<String, String>>
        get() {
            // This is a getter, not a stored value, so a new BuildConfigUtil and list are built on
            // every read.
            val buildConfigUtil = BuildConfigUtil()
            return listOf(
                "X-Belvirex-App-Id" to buildConfigUtil.appId,
                "X-Belvirex-Platform" to "android",
                "X-Belvirex-App-Version" to buildConfigUtil.appStoreVersion,
                "X-Belvirex-Internal-Version" to buildConfigUtil.internalVersionName,
            )
        }
}
