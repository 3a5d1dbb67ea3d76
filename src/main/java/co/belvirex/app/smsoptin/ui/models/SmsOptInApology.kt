package co.belvirex.app.smsoptin.ui.models

import java.io.Serializable

/**
 * The apology shown to a shopper whose country is not supported, with the coupon they get instead.
 */
data class SmsOptInApology(
    val title: String? = null,
    val imageUrl: String? = null,
    val header: String? = null,
    val subHeader: String? = null,
    val couponCode: String? = null,
) : Serializable
