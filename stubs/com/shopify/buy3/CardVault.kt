// Stand-in for Shopify's card vault and the card processor behind it, which can't be reached here: a card handed to
// `vault` gets a session id, and a charge on that session answers `answer`: declined unless a test's own call sets it
// to accept, or to ask for a 3-D Secure challenge, which passes once `passChallenge` is called (what the bank's page
// does). Nothing is charged.
package com.shopify.buy3

import java.math.BigDecimal
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object CardVault {

    enum class Answer { DECLINE, ACCEPT, CHALLENGE }

    @Volatile
    var answer: Answer = Answer.DECLINE

    private val sessions = ConcurrentHashMap<String, String>()
    private val passedChallenges = ConcurrentHashMap.newKeySet<String>()

    /** Keeps the card's last four digits under a new session id, which the checkout pays with. */
    fun vault(number: String): String = "session-${UUID.randomUUID()}".also { sessions[it] = number.takeLast(4) }

    internal fun charge(sessionId: String, @Suppress("UNUSED_PARAMETER") amount: BigDecimal): Answer =
        if (sessions.containsKey(sessionId)) answer else Answer.DECLINE

    /** The bank's challenge page, passed for the session of [challengeUrl]. */
    fun passChallenge(challengeUrl: String) {
        passedChallenges += challengeUrl.substringAfterLast('/')
    }

    internal fun isChallengePassed(sessionId: String?): Boolean = sessionId != null && sessionId in passedChallenges
}
