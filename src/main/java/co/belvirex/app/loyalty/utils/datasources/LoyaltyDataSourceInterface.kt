package co.belvirex.app.loyalty.utils.datasources

import co.belvirex.app.models.loyalty.Reward
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.commondomain.models.Loyalty
import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** A loyalty vendor's API: the customer's account, the rewards points buy, and redeeming one. */
interface LoyaltyDataSourceInterface {
    /**
     * apiKey is the integration's key. When it is null, no key header is sent.
     */
    suspend fun getLoyalty(apiKey: String?, email: String): Loyalty

    /**
     * The rewards points can buy. They are the same for every customer.
     */
    suspend fun getRewards(apiKey: String?): List<Reward>

    /** The rewards the customer already redeemed, with their codes. */
    suspend fun getRedeemedRewards(apiKey: String?, email: String): List<Reward>

    /** Spends the customer's points on [reward]; answers it with its discount code. */
    suspend fun redeem(apiKey: String?, email: String, reward: Reward): Reward
}

/**
 * Retrofit endpoints shared by all vendors. The vendor name is the first path segment of each.
 */
interface LoyaltyVendorService {
    @GET("{vendor}/customers/{email}")
    suspend fun getCustomer(@Path("vendor") vendor: String, @Path("email") email: String): JsonObject

    @GET("{vendor}/rewards")
    suspend fun getRewards(@Path("vendor") vendor: String): List<Reward>

    @GET("{vendor}/customers/{email}/redemptions")
    suspend fun getRedemptions(@Path("vendor") vendor: String, @Path("email") email: String): List<Reward>

    /**
     * Same path as getRedemptions. Posting to it creates a redemption.
     */
    @POST("{vendor}/customers/{email}/redemptions")
    suspend fun redeem(@Path("vendor") vendor: String, @Path("email") email: String, @Body body: Map<String, String>): Reward
}

/**
 * A loyalty vendor's REST API at [baseUrl] (or the Java system property `belvirex.loyaltyUrl`), its accounts read
 * as [loyaltyClass]. The vendor's API key (the integration's key) goes in its [keyHeader].
 */
abstract class LoyaltyVendorDataSource(
    private val vendor: String,
    private val baseUrl: String,
    private val keyHeader: String,
    private val loyaltyClass: Class<out Loyalty>,
) : LoyaltyDataSourceInterface {

    /**
     * Builds a new client on every call, reading the system property each time, so a new URL takes
     * effect on the next call. A null key adds no header.
     */
    private fun service(apiKey: String?): LoyaltyVendorService =
        RetrofitHelper.createClient(
            System.getProperty("belvirex.loyaltyUrl") ?: baseUrl,
            listOfNotNull(apiKey?.let { keyHeader to it })
        ).create(LoyaltyVendorService::class.java)

    /**
     * The customer arrives as raw JSON and is read into the vendor's own account class, so each
     * vendor keeps its own field names.
     */
    override suspend fun getLoyalty(apiKey: String?, email: String): Loyalty =
        Gson().fromJson(service(apiKey).getCustomer(vendor, email), loyaltyClass)

    override suspend fun getRewards(apiKey: String?): List<Reward> = service(apiKey).getRewards(vendor)

    override suspend fun getRedeemedRewards(apiKey: String?, email: String): List<Reward> =
        service(apiKey).getRedemptions(vendor, email)

    /**
     * The body is {"rewardId": id}. The answer is expected to carry the redeemed code.
     */
    override suspend fun redeem(apiKey: String?, email: String, reward: Reward): Reward =
        service(apiKey).redeem(vendor, email, mapOf("rewardId" to reward.id))
}

/** Smile.io. */
object LoyaltySmileDataSource : LoyaltyVendorDataSource(
    "smile", "https://api.smile.io/", "Authorization",
    co.belvirex.app.loyalty.models.loyalty.smile.LoyaltySmile::class.java
)

/** Swell (Yotpo loyalty). */
object LoyaltySwellDataSource : LoyaltyVendorDataSource(
    "swell", "https://loyalty.yotpo.com/", "x-api-key",
    co.belvirex.app.loyalty.models.loyalty.swell.LoyaltySwell::class.java
)

/** LoyaltyLion. */
object LoyaltyLionDataSource : LoyaltyVendorDataSource(
    "loyaltylion", "https://api.loyaltylion.com/", "Authorization",
    co.belvirex.app.loyalty.models.loyalty.loyaltylion.LoyaltyLion::class.java
)
