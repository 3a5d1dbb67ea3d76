/*
 * Signs a user in through a merchant's identity provider with email and password, then exchanges
 * the provider's token for a customer through the user repository. invoke checks the injected
 * integration and has authenticateBody build a JSON string from the integration's configured field
 * names. It posts that string to the integration's path through the lazily created service and
 * hands any returned token to the repository. Every failure reaches the caller as a UserException:
 * provider errors keep their message, and anything else is logged and replaced by one built
 * without arguments.
 */
package co.belvirex.app.account.utils.usecases

import co.belvirex.app.R
import co.belvirex.app.account.utils.helpers.mergeJsonObjects
import co.belvirex.app.account.utils.multipass.network.MultipassService
import co.belvirex.app.models.settings.integrations.multipass.MultipassIntegration
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.commerce.BelvirexCustomer
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.helpers.Md5Helper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Named
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

/**
 * Performs password authentication against a merchant's identity provider (IDP), NOT Belvirex's
 * Multipass IDP. The token returned by the merchant's IDP is then used to authenticate the user.
 */
class MultipassMerchantIDPAuthenticateUserUseCase @Inject constructor(
    @Named("IDP") private val multipassIntegration: MultipassIntegration?,
    private val userRepository: UserRepositoryInterface,
    private val service: Lazy<MultipassService>,
    private val logger: LogHelperInterface,
    private val gson: Gson,
) {
    /**
     * Returns the customer the repository produces for the provider's token. A null or
     * unconfigured integration throws NullDataException, which the generic catch below turns into
     * a plain UserException.
     */
    suspend operator fun invoke(email: String, password: String): BelvirexCustomer {

        return try {
            // Verify integration has multipass setup
            if (!multipassIntegration?.isMerchantIDPConfigured().orFalse()) {
                throw AsyncException.NullDataException(
                    "multipass authenticate usecase invoked when integration null / disabled / misconfigured"
                )
            }

            // build the request body, falling back to the default content type
            val postBody = authenticateBody(
                integration = multipassIntegration!!,
                email = email,
                password = password
            )
            // The media type comes from the integration's Content-Type auth header when that
            // parses, and otherwise falls back to application/x-www-form-urlencoded.
            val requestBody = RequestBody.create(
                multipassIntegration.authHeaders?.get(AUTHENTICATE_USER_CONTENT_TYPE_HEADER)?.toMediaTypeOrNull()
                    ?: AUTHENTICATE_USER_DEFAULT_CONTENT_TYPE.toMediaType(),
                postBody
            )

            // authenticate
            val authResponse = service.get().authenticate(
                path = multipassIntegration.path().toString(),
                body = requestBody
            )

            // process token if authenticated
            val authToken = authResponse.token
            val errorMessage = authResponse.errorMessage
            // With no token, the provider's error message is shown to the user when present;
            // otherwise the incorrect email or password string is used.
            when {
                authToken == null && errorMessage != null -> {
                    throw UserException(message = errorMessage)
                }

                authToken == null -> {
                    throw UserException(messageRes = R.string.account_incorrect_email_or_password)
                }
            }

            // auth with tc
            userRepository.authenticateUser(authToken)
                ?: throw Exception("unable to authenticate with multipass")
        } catch (userException: UserException) {
            // Rethrown untouched and unlogged, so the message chosen above reaches the caller
            // instead of being replaced by the generic catch.
            throw userException
        } catch (exception: Exception) {
            // Any other failure lands here, such as a null from authenticateUser, a null
            // configured field name or a network error; it is logged and replaced with a
            // UserException built without arguments.
            logger.logError(LogHelper.getTAG(this), exception.message)
            throw UserException()
        }
    }

    private fun authenticateBody(
        integration: MultipassIntegration,
        email: String,
        password: String
    ): String {

        // Both field names are required; a null throws here and ends up as the generic
        // UserException in invoke.
        val userNameField = integration.loginUserNameField()!!
        val passwordField = integration.loginPasswordField()!!
        // The return-to key is always written with an empty string value, whatever the provider
        // returns.
        val returnToField = integration.loginReturnTo()

        // When the integration asks for it, the password's MD5 hash string is sent instead of the
        // text the user typed.
        val passwordForRequest = if (integration.shouldHashPassword()) Md5Helper.getMD5HashString(
            password
        ) else password

        // JsonPrimitive quotes and escapes the user supplied values
        var postBody =
            "{\"$userNameField\":${JsonPrimitive(email)},\"$passwordField\":${JsonPrimitive(passwordForRequest)},\"${returnToField}\":\"\"}"

        // Add extra params from settings, if any.
        val extra = integration.getLoginRequestExtras()
        if (extra != null) {
            // Extras are merged into a parsed copy of the body; if mergeJsonObjects returns null,
            // the unmerged string is kept.
            val bodyJson = gson.fromJson(postBody, JsonObject::class.java)
            val extraJson = extra
            val merged = mergeJsonObjects(bodyJson, extraJson)?.toString()

            if (merged != null) {
                postBody = merged
            }
        }
        return postBody
    }

    /**
     * Header key and fallback value used to pick the request's media type.
     */
    companion object {
        private const val AUTHENTICATE_USER_CONTENT_TYPE_HEADER = "Content-Type"
        private const val AUTHENTICATE_USER_DEFAULT_CONTENT_TYPE =
            "application/x-www-form-urlencoded"
    }
}
