package co.belvirex.app.cart.domain.models

/** The icon and hero banner of the order protection's "learn more" dialog. */
data class LearnMoreInfo(val icon: String, val heroBanner: String)
