package co.belvirex.commondomain.usecases

import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import java.net.URLEncoder
import javax.inject.Inject

/**
 * Fills the customer fields of a page url (`{{customer.id}}`, `{{customer.email}}`, `{{customer.firstName}}`,
 * `{{customer.lastName}}`) with the logged-in customer's values, URL-encoded; empty when no one is logged in. A missing url gives an empty one.
 */
class UrlFieldSubstitutionUseCase @Inject constructor(private val userRepository: UserRepositoryInterface) {

    suspend operator fun invoke(url: String?): String {
        // Returns without loading the user when no placeholder is present, so a plain url costs no
        // repository call.
        if (url == null || !FIELD_REGEX.containsMatchIn(url)) return url.orEmpty()
        val user = userRepository.getUser()
        // Every placeholder is replaced. An unknown field such as {{customer.phone}}, or a
        // signed-out user, gives an empty string.
        return FIELD_REGEX.replace(url) { match ->
            val value = when (match.groupValues[1]) {
                "id" -> user?.id
                "email" -> user?.email
                "firstName" -> user?.firstName
                "lastName" -> user?.lastName
                else -> null
            }
            // Form encoding: a space becomes "+", so "Ann Lee" becomes "Ann+Lee".
            URLEncoder.encode(value.orEmpty(), "UTF-8")
        }
    }

    private companion object {
        /**
         * Spaces inside the braces are allowed: "{{ customer.id }}" matches.
         */
        val FIELD_REGEX = Regex("\\{\\{\\s*customer\\.(\\w+)\\s*\\}\\}")
    }
}
