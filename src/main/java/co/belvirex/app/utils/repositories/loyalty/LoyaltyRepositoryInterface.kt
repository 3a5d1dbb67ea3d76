package co.belvirex.app.utils.repositories.loyalty

/** The store's loyalty program (the loyalty work, issue 10, completes this interface). */
interface LoyaltyRepositoryInterface {
    val isEnabled: Boolean
}
