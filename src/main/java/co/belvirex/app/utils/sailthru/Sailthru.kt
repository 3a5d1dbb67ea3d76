package co.belvirex.app.utils.sailthru

/**
 * The Sailthru (Marigold) SDK wrapper. [instance] is null until Sailthru is set up, which needs the Marigold SDK
 * and the store's Sailthru keys (`BuildConfigUtil.sailthruApiKey`); neither is part of this build.
 */
class Sailthru private constructor() {
    /** The shopper's email, given to Sailthru for its messages. */
    var userEmail: String? = null
        /**
         * Written only through setUserEmail and updateSubscriptionStatus.
         */
        private set

    fun setUserEmail(email: String?) {
        userEmail = email
    }

    /** Gives Sailthru the shopper's email-marketing status from the checkout. */
    @Suppress("UNUSED_PARAMETER")
    fun updateSubscriptionStatus(country: String, email: String, firstName: String, lastName: String, locale: String, status: String) {
        // The email given here replaces any email set through setUserEmail.
        userEmail = email
    }

    /** A message of the shopper's Sailthru inbox. */
    data class Message(val title: String?, val text: String?, val imageUrl: String?, val createdAt: java.util.Date?)

    /**
     * getMessages hands out a copy, so callers can't change this list.
     */
    private val messages = mutableListOf<Message>()

    /** The shopper's inbox messages Sailthru delivered. */
    fun getMessages(): List<Message> = messages.toList()

    /**
     * Starts null and can be set only inside this class, so callers must handle null.
     */
    companion object {
        @JvmStatic
        @Volatile
        var instance: Sailthru? = null
            private set
    }
}
