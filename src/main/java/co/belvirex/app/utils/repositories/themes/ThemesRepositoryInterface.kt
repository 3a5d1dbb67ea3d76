/*
 * Declares the theme contract: an observable current theme, a suspend fetch by app id, and
 * nullable accessors for icons, product-image settings and colors.
 */
package co.belvirex.app.utils.repositories.themes

import androidx.lifecycle.LiveData
import co.belvirex.multiplatform.models.components.specifications.Colors
import co.belvirex.multiplatform.models.themes.Icon
import co.belvirex.multiplatform.models.themes.ProductImagesConfig
import co.belvirex.multiplatform.models.themes.Theme

interface ThemesRepositoryInterface {

    val themeLiveData: LiveData<Theme?>

    suspend fun fetchThemes(appId: String)

    fun getCartIcon(): Icon?

    fun getLoyaltyIcon(): Icon?

    fun getProductImageConfiguration(): ProductImagesConfig?

    fun getThemeColors(): Colors.ThemeColors?

    fun getTextColors(): Colors.TextColors?
}
