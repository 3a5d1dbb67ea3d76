package co.belvirex.app.account.utils.multipass.network

import com.google.gson.annotations.Expose

/**
 * Represents the possible response type from our multipass authentication endpoints
 * */
data class MultipassResponse(
    @Expose val token: String? = null,
    @Expose val errorMessage: String? = null
)
