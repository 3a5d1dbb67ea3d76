/*
 * Builds the navigation action that moves from the SMS opt-in screen to the unsupported-country
 * screen, carrying one SmsOptInApology argument. Callers get it only through the companion
 * factory, and the navigation library reads actionId and arguments when navigating.
 */
package co.belvirex.app.smsoptin.smsoptin

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import co.belvirex.app.smsoptin.R
import co.belvirex.app.smsoptin.ui.models.SmsOptInApology

import java.io.Serializable

class SmsOptInFragmentDirections private constructor() {
  private data class ActionSmsOptInFragmentToUnsupportedCountryFragment(
    val smsOptInApology: SmsOptInApology
  ) : NavDirections {
    override val actionId: Int = R.id.action_smsOptInFragment_to_unsupportedCountryFragment

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The check runs on the class, not the instance, so every call takes the same branch.
        // Parcelable wins if both interfaces are implemented. The value goes under the key
        // smsOptInApology, which the receiving screen's argument reader must match.
        if (Parcelable::class.java.isAssignableFrom(SmsOptInApology::class.java)) {
          result.putParcelable("smsOptInApology", this.smsOptInApology as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SmsOptInApology::class.java)) {
          result.putSerializable("smsOptInApology", this.smsOptInApology as Serializable)
        } else {
          throw UnsupportedOperationException(SmsOptInApology::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionSmsOptInFragmentToUnsupportedCountryFragment(smsOptInApology: SmsOptInApology):
        NavDirections = ActionSmsOptInFragmentToUnsupportedCountryFragment(smsOptInApology)
  }
}
