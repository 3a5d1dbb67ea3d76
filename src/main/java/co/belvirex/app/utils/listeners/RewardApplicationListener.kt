package co.belvirex.app.utils.listeners

/** Told when a loyalty reward's code is applied to the checkout. */
interface RewardApplicationListener {
    /**
     * Takes no arguments: the listener learns only that a code was applied.
     */
    fun onRewardApplied()
}
