package co.belvirex.app.utils.sailthru

/**
 * The Sailthru (Marigold) SDK wrapper. [instance] is null until Sailthru is set up, which needs the Marigold SDK
 * and the store's Sailthru keys (`BuildConfigUtil.sailthruApiKey`); neither is part of this build.
 */
class Sailthru private constructor() {
    companion object {
        @JvmStatic
        @Volatile
        var instance: Sailthru? = null
            private set
    }
}
