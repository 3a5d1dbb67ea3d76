package co.belvirex.commondomain.integrations

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One integration of the store's settings. Subclasses add the fields of their integration; Gson fills the fields
 * below on any of them.
 */
open class Integration {
    @Expose
    @SerializedName("name")
    var name: String? = null

    /**
     * Stays false when the settings leave enabled out.
     */
    @Expose
    @SerializedName("enabled")
    var enabled: Boolean = false

    @Expose
    @SerializedName("key")
    val key: String? = null

    /** The integration's settings as they came (set when the settings are read). */
    @Transient
    var fields: com.google.gson.JsonObject? = null

    /** The setting [name] of the integration as text, whichever class it is read as. */
    fun getFieldAsString(name: String): String? = fields?.get(name)?.takeIf { it.isJsonPrimitive }?.asString

    /**
     * A concurrent map, so names can be registered while other threads look them up. A null name
     * or class throws.
     */
    companion object {
        /** The class each integration name is read as (registered by the app's integration helper). */
        val types: MutableMap<String, Class<out Integration>> = java.util.concurrent.ConcurrentHashMap()
    }
}
