/*
 * Holds the current theme in a process-wide LiveData and derives icons, colors and product-image
 * layout from it. fetchThemes posts only the first fetched theme, or null when none return, and
 * every getter reads that value, so all return null until a fetch has posted. Because postValue
 * delivers later on the main thread, a getter called right after fetchThemes may still see the
 * previous theme.
 */
package co.belvirex.app.utils.repositories.themes

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.utils.dataSources.themes.ThemesDataSourceFactory
import co.belvirex.app.utils.dataSources.themes.ThemesDataSourceInterface
import co.belvirex.multiplatform.models.components.specifications.Colors
import co.belvirex.multiplatform.models.themes.Icon
import co.belvirex.multiplatform.models.themes.Iconography
import co.belvirex.multiplatform.models.themes.ProductImageScale
import co.belvirex.multiplatform.models.themes.ProductImagesConfig
import co.belvirex.multiplatform.models.themes.Theme
import javax.inject.Singleton

@Singleton
object ThemesRepository : ThemesRepositoryInterface {

    val dataSource: ThemesDataSourceInterface = ThemesDataSourceFactory.getDataSource()
    val supportedAspectRatios = listOf("1:1", "2:3", "4:5", "5:6")
    private val themeMutableLiveData: MutableLiveData<Theme?> = MutableLiveData(null)

    private val iconography: Iconography?
        get() = themeLiveData.value?.iconography

    private val colors: Colors?
        get() = themeLiveData.value?.colors

    override var themeLiveData: LiveData<Theme?> = themeMutableLiveData

    override suspend fun fetchThemes(appId: String) {
        val themes = dataSource.fetchThemes(appId)
        themeMutableLiveData.postValue(themes?.firstOrNull())
    }

    override fun getCartIcon(): Icon? {
        return iconography?.cart
    }

    override fun getLoyaltyIcon(): Icon? {
        return iconography?.loyalty?.takeIf {
            // A loyalty icon whose source url is null or empty is treated as absent, so callers
            // get null unless a url is set.
            !it.data?.source?.url.isNullOrEmpty()
        }
    }

    override fun getProductImageConfiguration(): ProductImagesConfig? {
        return themeMutableLiveData.value?.productImages
    }

    fun configureAspectRatioAndScale(): Pair<Modifier, ContentScale> {
        val productImageConfiguration = getProductImageConfiguration()
        // Falls back to 2:3 when the configured ratio is missing or unsupported
        val aspectRatio = productImageConfiguration?.aspectRatio
            ?.takeIf { it in supportedAspectRatios } ?: "H, 2:3".removePrefix("H, ")
        val (width, height) = aspectRatio.split(":").map { it.toFloat() }
        // FIT maps to Fit, while FILL, a null configuration and any other scaling all map to Crop.
        return Modifier.aspectRatio(width / height) to when (productImageConfiguration?.scaling) {
            ProductImageScale.FIT -> ContentScale.Fit
            ProductImageScale.FILL -> ContentScale.Crop
            else -> ContentScale.Crop
        }
    }

    override fun getThemeColors(): Colors.ThemeColors? {
        return colors?.themeColors
    }

    override fun getTextColors(): Colors.TextColors? {
        return colors?.textColors
    }
}
