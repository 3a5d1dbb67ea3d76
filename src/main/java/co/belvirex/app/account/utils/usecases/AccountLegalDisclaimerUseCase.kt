/*
 * Builds an account legal disclaimer with HTML anchor links, or returns null. A feature flag in
 * the app config gates it. Link titles and URLs come from the versions listing and the app config
 * links. They are joined as anchor tags and formatted with the shop title into the copyRes string.
 */
package co.belvirex.app.account.utils.usecases

import androidx.annotation.StringRes
import co.belvirex.app.R
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.versions.VersionsRepositoryInterface
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.interfaces.AppConfigRepositoryInterface
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.generics.safeLet

import javax.inject.Inject

class AccountLegalDisclaimerUseCase @Inject constructor(
    val resourceRepository: ResourceRepositoryInterface,
    private val versionsRepository: VersionsRepositoryInterface,
    private val belvirexConfiguration: BelvirexConfigurationInterface,
    private val appConfigRepository: AppConfigRepositoryInterface
) {

    /**
     * The title and delimiter defaults are read from resources on each call that omits them.
     * copyRes must accept two format arguments: the shop name, then the links.
     */
    suspend operator fun invoke(
        @StringRes copyRes: Int,
        privacyUrlTitle: String = resourceRepository.getString(R.string.account_privacy_policy),
        termsAndConditionsTitle: String = resourceRepository.getString(R.string.account_terms_and_conditions),
        delimiter: String = resourceRepository.getString(R.string.common_comma_delimiter)
    ): String? {
        val appConfig = appConfigRepository.appConfigLiveData.value
        val shouldShowComplianceAccountLinks = appConfig?.featureFlags?.shouldShowComplianceAccountLinks
        // The flag is checked before versionsRepository.fetch(), so a disabled flag skips the
        // fetch.
        if (!shouldShowComplianceAccountLinks.orFalse()) {
            return null
        }
        val versions = versionsRepository.fetch()
        val appConfigLinks = appConfig?.links
        val privacyUrl = versions?.listing?.privacyURL?.takeIf { it.isNotEmpty() }
        val termsOfServiceUrl = versions?.listing?.termsOfServiceURL?.takeIf { it.isNotEmpty() }

        val legalLinks = listOfNotNull(
            privacyUrlTitle to privacyUrl,
            termsAndConditionsTitle to termsOfServiceUrl,
        ) + (appConfigLinks?.map { it.title to it.url } ?: emptyList())

        // Pairs with a null title or URL are dropped. For example, an empty privacy URL became
        // null above, so only the terms link and the app config links remain. If nothing is left,
        // the empty joined string becomes null.
        val legalLinksDisplayText = legalLinks.filter { it.first != null && it.second != null }.joinToString(delimiter) {
            "<a href=\"${it.second}\">${it.first}</a>"
        }.takeIf { it.isNotEmpty() }

        val shopName = belvirexConfiguration.app?.title?.takeIf { it.isNotEmpty() }
        return safeLet(shopName, legalLinksDisplayText) { name, links ->
            resourceRepository.getString(copyRes, name, links)
        }
    }
}
