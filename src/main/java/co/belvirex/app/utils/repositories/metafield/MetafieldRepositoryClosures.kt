package co.belvirex.app.utils.repositories.metafield

import co.belvirex.app.utils.helpers.pdpcountdowntimerhelper.PDPCountdownTimerHelper
import co.belvirex.app.utils.helpers.pdpcountdowntimerhelper.PDPCountdownTimerHelperInterface
import co.belvirex.commondomain.models.Metafield

/** Builds the repository's countdown timer helper. */
internal object PdpCountdownTimerHelperProducer : () -> PDPCountdownTimerHelperInterface {
    /**
     * Returns a new helper on every call, so callers never share timer state.
     */
    override fun invoke(): PDPCountdownTimerHelperInterface = PDPCountdownTimerHelper()
}

/** (key, namespace) -> the custom product title metafield. */
internal object CustomProductTitleMetafieldFactory :
    (String, String) -> Metafield.CustomTitleMetafield {
    /**
     * Takes the key first, unlike the other factories here. Passing (namespace, key) builds a
     * metafield with the two swapped.
     */
    override fun invoke(key: String, namespace: String) =
        Metafield.CustomTitleMetafield(namespace = namespace, key = key)
}

/** (namespace, key) -> the image tag variant metafield. */
internal object ImageTagVariantMetafieldFactory :
    (String, String) -> Metafield.ImageTagVariantMetafield {
    override fun invoke(namespace: String, key: String) =
        Metafield.ImageTagVariantMetafield(namespace = namespace, key = key)
}

/** (namespace, key) -> the lowest cost variant metafield. */
internal object LowestCostVariantMetafieldFactory :
    (String, String) -> Metafield.LowestCostVariantMetafield {
    override fun invoke(namespace: String, key: String) =
        Metafield.LowestCostVariantMetafield(namespace = namespace, key = key)
}
