/*
 * Registers a new account at a merchant's identity provider and signs the user in with the token
 * the provider returns. invoke first has ensureMultipassMerchantIDPIntegration confirm that
 * account creation is configured. createRequestBody then builds a JSON body from the integration's
 * new-user field names plus any configured extras and wraps it with a media type. The lazily
 * created service posts it to the new-user path, a returned token goes to the user repository, and
 * the account-created event is posted. Every error leaves as a UserException, and both catch
 * branches log before throwing.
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
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Named
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Creates a user at a MERCHANT'S IDP, NOT BELVIREX'S Multipass IDP, and authenticates with the token
 * returned by the merchant's create user endpoint configured in the multipass integration.
 */
class MultipassMerchantIDPCreateUserAndAuthenticateUseCase @Inject constructor(
    @Named("IDP") private val multipassIntegration: MultipassIntegration?,
    private val userRepository: UserRepositoryInterface,
    private val service: Lazy<MultipassService>,
    private val logger: LogHelperInterface,
    private val gson: Gson,
) {
    /**
     * Declares UserException for Java callers; every exception caught inside invoke is rethrown as
     * one.
     */
    @Throws(UserException::class)
    suspend operator fun invoke(
        firstName: String,
        lastName: String,
        email: String,
        password: String
    ): BelvirexCustomer {

        // The integration is read through !! below only after the ensure call has already thrown
        // for a null or unconfigured integration.
        return try {

            // Verify integration is present and configured to create an account
            ensureMultipassMerchantIDPIntegration()

            // create user and auth
            val createUserAndAuthResponse = service.get().authenticate(
                path = multipassIntegration!!.newUserPath().toString(),
                // assert integration non-null since we verify its existence and configuration in the above block
                body = createRequestBody(
                    multipassIntegration,
                    email = email,
                    password = password,
                    firstName = firstName,
                    lastName = lastName
                )
            )

            // process token if auth succeeded
            val authToken = createUserAndAuthResponse.token
            val errorMessage = createUserAndAuthResponse.errorMessage
            // With no token, the provider's error message is shown when present; otherwise the
            // generic multipass failure string is used.
            when {
                authToken == null && errorMessage != null -> {
                    throw UserException(message = errorMessage)
                }

                authToken == null -> {
                    throw UserException(messageRes = R.string.account_error_multipass_failure)
                }
            }

            // auth with TC to get customer
            val belvirexAuthenticatedUser = userRepository.authenticateUser(authToken)

            // fire the account created event
            userRepository.accountCreatedLiveEvent.postCall()
            // The created event is posted as soon as the repository call returns, before its
            // result is checked for null. A null customer then becomes a generic UserException
            // through the catch below.
            belvirexAuthenticatedUser
                ?: throw Exception("unable to create account and authenticate with multipass")
        } catch (userException: UserException) {
            // Unlike the sign-in use case, user-facing errors are logged together with the
            // throwable before being rethrown unchanged.
            logger.logError(LogHelper.getTAG(this), userException.message, userException)
            throw userException
        } catch (exception: Exception) {
            // Configuration errors, null field names, network failures and a null customer all end
            // here and reach the caller as a UserException with no message.
            logger.logError(LogHelper.getTAG(this), exception.message, exception)
            throw UserException()
        }
    }

    /**
     * Unlike the sign-in body, the password is sent exactly as entered, with no hashing option.
     */
    private fun createRequestBody(
        multipassIntegration: MultipassIntegration,
        email: String,
        password: String,
        firstName: String,
        lastName: String
    ): RequestBody {
        // All four field names must be configured; a null throws here and becomes the generic
        // UserException in invoke.
        val userNameField = multipassIntegration.userNameField()!!
        val passwordField = multipassIntegration.passwordField()!!
        val firstNameField = multipassIntegration.firstNameField()!!
        val lastNameField = multipassIntegration.lastNameField()!!
        // Values are escaped through JsonPrimitive while field names are inserted as is, so the
        // first name Ann "Jo" is written as "Ann \"Jo\"". The return-to key gets an empty string.
        val returnToField = multipassIntegration.returnTo()

        // JsonPrimitive quotes and escapes the user supplied values
        var postBody =
            "{\"$userNameField\":${JsonPrimitive(email)},\"$passwordField\":${JsonPrimitive(password)},\"$firstNameField\":${JsonPrimitive(firstName)},\"$lastNameField\":${JsonPrimitive(lastName)},\"${returnToField}\":\"\" }"

        // Add extra params from settings, if any.
        val extra = multipassIntegration.getNewUserRequestExtras()
        // When new-user extras exist, the body is parsed and merged with them, and the original
        // string is kept if the merge yields null.
        if (extra != null) {
            val bodyJson = gson.fromJson(postBody, JsonObject::class.java)
            val extraJson = extra
            val merged = mergeJsonObjects(bodyJson, extraJson)?.toString()

            if (merged != null) {
                postBody = merged
            }
        }

        // Create the RequestBody with the JSON String and MediaType
        val requestBody =
            postBody.toRequestBody(multipassIntegration.authHeaders?.get(Companion.AUTHENTICATE_USER_CONTENT_TYPE_HEADER)
                ?.toMediaTypeOrNull() ?: Companion.AUTHENTICATE_USER_DEFAULT_CONTENT_TYPE.toMediaType())

        // The media type is the integration's Content-Type auth header if it parses, and
        // application/x-www-form-urlencoded otherwise.
        return requestBody
    }

    /**
     * Throws NullDataException when the integration is null or account creation is not configured
     * for it.
     */
    private fun ensureMultipassMerchantIDPIntegration() {
        if (!multipassIntegration?.isMerchantIDPAccountCreationConfigured().orFalse()) {
            throw AsyncException.NullDataException(
                "multipass create user usecase invoked when integration null / disabled / misconfigured"
            )
        }
    }

    /**
     * Header key and fallback value used to pick the new-user request's media type.
     */
    companion object {
        private const val AUTHENTICATE_USER_CONTENT_TYPE_HEADER = "Content-Type"
        private const val AUTHENTICATE_USER_DEFAULT_CONTENT_TYPE =
            "application/x-www-form-urlencoded"
    }
}
