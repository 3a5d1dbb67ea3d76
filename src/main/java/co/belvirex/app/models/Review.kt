package co.belvirex.app.models

import java.io.Serializable

/** One customer's review of a product: [score] is its star rating (1-5). */
data class Review(
    val title: String,
    val user: String,
    val content: String,
    val score: Float,
    val verifiedBuyer: Boolean = false,
    val email: String? = null,
) : Serializable
