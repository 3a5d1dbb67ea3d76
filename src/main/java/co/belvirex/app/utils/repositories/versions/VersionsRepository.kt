package co.belvirex.app.utils.repositories.versions

import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.helpers.RetrofitHelper
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import retrofit2.http.GET
import retrofit2.http.Path

/** The app's store listing on the platform: its privacy policy and terms of service. */
data class Versions(
    @Expose @SerializedName("listing") val listing: Listing? = null,
) {
    data class Listing(
        @Expose @SerializedName("privacyURL") val privacyURL: String? = null,
        @Expose @SerializedName("termsOfServiceURL") val termsOfServiceURL: String? = null,
    )
}

interface VersionsService {
    @GET("v1/apps/{appId}/versions")
    suspend fun fetchVersions(@Path("appId") appId: String): Versions
}

interface VersionsRepositoryInterface {
    /** The app's versions record, or null when the platform doesn't give one. */
    suspend fun fetch(): Versions?
}

/**
 * Reads the app's versions record (store listing) from the Belvirex platform once and keeps it.
 */
class VersionsRepository(private val buildConfigUtil: BuildConfigUtil = BuildConfigUtil()) :
    VersionsRepositoryInterface {

    /**
     * Set only after a successful fetch. Once it is set, fetch never asks the platform again for
     * the life of this instance.
     */
    private var versions: Versions? = null

    /**
     * Only a successful answer is kept. A failure returns null, and the next call asks again.
     */
    override suspend fun fetch(): Versions? {
        versions?.let { return it }
        return try {
            // A new Retrofit client is built for every fetch that the kept record doesn't answer.
            RetrofitHelper.createClient(buildConfigUtil.mobileBelvirexUrl)
                .create(VersionsService::class.java)
                .fetchVersions(buildConfigUtil.appId)
                .also { versions = it }
        } catch (e: Exception) {
            // Any exception, from the network or from parsing, gives null instead of reaching the
            // caller.
            null
        }
    }
}
