package co.belvirex.app.models

import java.io.Serializable

/** A product's reviews as far as they were loaded: [total] reviews in all, rated [averageRating] on average. */
data class ProductReview(
    val total: Int,
    val averageRating: Float,
    val reviews: List<Review>,
) : Serializable
