package co.belvirex.app.loyalty.utils.exceptions

import androidx.annotation.StringRes

/** A reward whose discount code the checkout did not take. */
class ApplyLoyaltyRewardException(@StringRes val errorMessageRes: Int) : Exception()
