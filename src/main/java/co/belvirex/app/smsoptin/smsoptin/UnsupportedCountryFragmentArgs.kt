/*
 * Carries the apology shown for an unsupported country as a navigation argument, and rebuilds it
 * from a Bundle.
 */
package co.belvirex.app.smsoptin.smsoptin

import android.os.Bundle
import androidx.navigation.NavArgs
import co.belvirex.app.smsoptin.ui.models.SmsOptInApology

public data class UnsupportedCountryFragmentArgs(
  public val smsOptInApology: SmsOptInApology,
) : NavArgs {
  public companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    public fun fromBundle(bundle: Bundle): UnsupportedCountryFragmentArgs {
      // Sets the bundle's class loader so the Serializable can be read back with this module's
      // classes.
      bundle.classLoader = UnsupportedCountryFragmentArgs::class.java.classLoader
      // A missing or wrongly typed value throws IllegalArgumentException, since the argument has
      // no default.
      val smsOptInApology = bundle.getSerializable("smsOptInApology") as? SmsOptInApology
        ?: throw IllegalArgumentException("Required argument \"smsOptInApology\" is missing and does not have an android:defaultValue")
      return UnsupportedCountryFragmentArgs(smsOptInApology)
    }
  }
}
