package co.belvirex.app.models.sailthru.marketing

/** The email-marketing subscription status a shopper of a country gets at checkout. */
object EmailMarketingValidator {

    data class EmailMarketingStatus(val status: String)

    /** Countries whose shoppers confirm their subscription (double opt-in). */
    private val DOUBLE_OPT_IN_COUNTRIES = setOf("CA", "GB", "DE", "FR", "IT", "ES", "NL", "AT", "BE", "IE")

    /**
     * Case-insensitive: "gb" and "GB" both give double_opt_in. Any other code, the empty string
     * included, gives opt_in.
     */
    fun getEmailMarketingStatus(countryCode: String): EmailMarketingStatus =
        EmailMarketingStatus(if (countryCode.uppercase() in DOUBLE_OPT_IN_COUNTRIES) "double_opt_in" else "opt_in")
}
