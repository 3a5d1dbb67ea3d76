/*
 * Holds the merchant IDP settings that Gson reads from the integration JSON and exposes them
 * through accessors: the login request's field names come from the [login] block and the new-user
 * request's from the [newUser] block. isMerchantIDPConfigured checks the login half, and
 * isMerchantIDPAccountCreationConfigured builds on it, so account creation is never reported ready
 * while login is not.
 */
package co.belvirex.app.models.settings.integrations.multipass

import co.belvirex.commondomain.integrations.Integration
import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The merchant identity provider (IDP) integration: the IDP's login and new-user endpoints and the names of the
 * fields they take; the token they answer with signs the customer in.
 */
class MultipassIntegration(
    @Expose @SerializedName("url") val url: String? = null,
    @Expose @SerializedName("loginPath") val loginPath: String? = null,
    @Expose @SerializedName("newUserPath") val newUserPathValue: String? = null,
    @Expose @SerializedName("forgotPasswordUrl") val forgotPasswordUrl: String? = null,
    @Expose @SerializedName("responseMapping") val responseMapping: Map<String, String>? = null,
    @Expose @SerializedName("authHeaders") val authHeaders: Map<String, String>? = null,
    @Expose @SerializedName("hashPassword") val hashPassword: Boolean? = null,
    @Expose @SerializedName("login") val login: Fields? = null,
    @Expose @SerializedName("newUser") val newUser: Fields? = null,
) : Integration() {

    /**
     * The field names and extra JSON for one request, either login or new user; the same class
     * serves both blocks.
     */
    class Fields(
        @Expose @SerializedName("userName") val userName: String? = null,
        @Expose @SerializedName("password") val password: String? = null,
        @Expose @SerializedName("firstName") val firstName: String? = null,
        @Expose @SerializedName("lastName") val lastName: String? = null,
        @Expose @SerializedName("returnTo") val returnTo: String? = null,
        @Expose @SerializedName("extras") val extras: JsonObject? = null,
    )

    /**
     * True only when the integration is enabled, url and loginPath are non-blank, and the login
     * block names both the user-name and password fields; those two names need only be non-null.
     */
    fun isMerchantIDPConfigured(): Boolean =
        enabled && !url.isNullOrBlank() && !loginPath.isNullOrBlank() && loginUserNameField() != null && loginPasswordField() != null

    /**
     * Requires the login check as well, so a complete newUser block with no login.password still
     * gives false, as does a blank newUserPath.
     */
    fun isMerchantIDPAccountCreationConfigured(): Boolean =
        isMerchantIDPConfigured() && !newUserPathValue.isNullOrBlank() && userNameField() != null && passwordField() != null

    fun path(): String? = loginPath

    fun newUserPath(): String? = newUserPathValue

    /**
     * A null value, when the key is absent from the JSON, counts as false.
     */
    fun shouldHashPassword(): Boolean = hashPassword == true

    /**
     * Null when the login block is absent; this holds for each login accessor below.
     */
    fun loginUserNameField(): String? = login?.userName

    fun loginPasswordField(): String? = login?.password

    fun loginReturnTo(): String? = login?.returnTo

    fun getLoginRequestExtras(): JsonObject? = login?.extras

    /**
     * Reads the newUser block, not login, as do the accessors down to getNewUserRequestExtras.
     */
    fun userNameField(): String? = newUser?.userName

    fun passwordField(): String? = newUser?.password

    fun firstNameField(): String? = newUser?.firstName

    fun lastNameField(): String? = newUser?.lastName

    fun returnTo(): String? = newUser?.returnTo

    fun getNewUserRequestExtras(): JsonObject? = newUser?.extras
}
