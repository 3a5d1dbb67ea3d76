/*
 * Gson reads a custom block's destination into GsonDestination, and toDestination turns it into
 * the shared Destination model.
 */
package co.belvirex.commondomain.navigation

import co.belvirex.multiplatform.models.appconfig.Destination
import com.google.gson.annotations.SerializedName

enum class GsonDestinationType {
    @SerializedName("internal")
    INTERNAL,

    @SerializedName("web")
    WEB
}

/**
 * A destination as a custom block sends it through the bridge.
 */
data class GsonDestination(
    @SerializedName("type") val type: GsonDestinationType? = null,
    @SerializedName("destinationId") val destinationId: String? = null,
) {
    /**
     * Maps each enum constant to its Destination.Type. A missing type stays null, and
     * destinationId becomes the url.
     */
    fun toDestination() = Destination(
        type = when (type) {
            GsonDestinationType.INTERNAL -> Destination.Type.INTERNAL
            GsonDestinationType.WEB -> Destination.Type.WEB
            null -> null
        },
        url = destinationId
    )
}
