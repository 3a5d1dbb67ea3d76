/*
 * Builds color filters for the current store from the object subclasses of one of two sealed
 * families, chosen by whether the store is the English or the French one. Each filter's name is
 * its class's simple name. That name feeds both the exposed Filter list and the case-insensitive
 * color lookup. Any other store yields no filters.
 */
package co.belvirex.app.search.utils.sealedclasses

import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.commondomain.settings.Filter

sealed class UrbanPlanetColorFilter {
    private val filterName: String
        get() = javaClass.simpleName

    private fun toFilter(): Filter {
        return Filter(filterName, null, filterName, 10)
    }

    abstract val colors: List<String>

    companion object {
        private val isEnglishStore: Boolean
            get() = ShopifyStoreRepository.isUrbanPlanetEnglishStore()

        private val isFrenchStore: Boolean
            get() = ShopifyStoreRepository.isUrbanPlanetFrenchStore()

        val currentStoreFilters: List<Filter>
            get() = currentStoreColorFilters.map { it.toFilter() }

        fun getColorsFromFilterName(filterName: String): List<String> {
            return currentStoreColorFilters.find {
                it.filterName.equals(filterName, ignoreCase = true)
            }?.colors.orEmpty()
        }

        // This is recomputed on every access, so it follows the store checks at the time of the
        // call rather than at class load.
        private val currentStoreColorFilters: List<UrbanPlanetColorFilter>
            get() = when {
                isEnglishStore -> {
                    // Only subclasses declared as objects count, because mapNotNull drops any
                    // sealed subclass that has no object instance.
                    UrbanPlanetEnglishColorFilter::class.sealedSubclasses.mapNotNull { it.objectInstance }
                }
                isFrenchStore -> {
                    UrbanPlanetFrenchColorFilter::class.sealedSubclasses.mapNotNull { it.objectInstance }
                }
                else -> {
                    listOf()
                }
            }
    }
}
