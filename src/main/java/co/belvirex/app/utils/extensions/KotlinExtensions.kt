package co.belvirex.app.utils.extensions

import co.belvirex.utilities.extensions.kotlin.isNotNull as utilitiesIsNotNull
import co.belvirex.utilities.extensions.kotlin.orFalse as utilitiesOrFalse

/** Same as the utilities' `isNotNull`. */
fun Any?.isNotNull(): Boolean = utilitiesIsNotNull()

/** Same as the utilities' `orFalse`. */
fun Boolean?.orFalse(): Boolean = utilitiesOrFalse()
