package co.belvirex.multiplatform.network

import co.belvirex.multiplatform.models.pages.PageResponse
import co.belvirex.multiplatform.models.pages.Pages
import kotlinx.serialization.DeserializationStrategy

/**
 * A page whose "type" this app doesn't know becomes [Pages.UnknownPage].
 */
internal object UnknownPageDeserializer : (String?) -> DeserializationStrategy<PageResponse> {

    /**
     * The type is not read: every unregistered page type, and a missing one, decodes as
     * UnknownPage.
     */
    override fun invoke(type: String?): DeserializationStrategy<PageResponse> = Pages.UnknownPage.serializer()
}
