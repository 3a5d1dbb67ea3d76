/*
 * Retrofit API that posts a ReferralRequest as the body; the nested response unwraps
 * result.referralLink, which is null when the result or the link is absent.
 */
package co.belvirex.app.referral.data

import co.belvirex.app.referral.data.models.ReferralRequest
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The platform's referral cloud function: answers the customer's referral link.
 */
interface ReferralService {

    @POST("functions/fetchReferralData")
    suspend fun fetchReferralData(@Body request: ReferralRequest): ReferralResponse?

    class ReferralResponse(val result: Result?) {
        class Result(val referralLink: String?)

        val referralLink: String?
            get() = result?.referralLink
    }
}
