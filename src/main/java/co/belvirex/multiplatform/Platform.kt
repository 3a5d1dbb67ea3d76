/*
 * Describes the device: "Android" plus its SDK level, and the default locale's language and
 * country.
 */
package co.belvirex.multiplatform

import android.os.Build
import java.util.Locale

class Platform(
    val name: String,
    val language: String,
    val country: String,
)

/**
 * Reads the default locale anew on each call.
 */
fun getPlatform(): Platform = Locale.getDefault().let { locale ->
    Platform(
        name = "Android ${Build.VERSION.SDK_INT}",
        language = locale.language,
        country = locale.country,
    )
}
