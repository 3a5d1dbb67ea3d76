/*
 * Runs the Play in-app review flow in two steps: it requests a ReviewInfo from the ReviewManager
 * and, if that succeeds, launches the review flow with it on the given activity. Results reach the
 * caller only through the two callbacks. When the launch completes, the preferences helper records
 * that the review dialog has been seen.
 */
package co.belvirex.app.checkout.modules.dialogs.reviews

import android.app.Activity
import android.content.Context

import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface

import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * The context is used only to build the default ReviewManager; passing both manager and
 * preferences helper avoids touching it.
 */
class InAppReviewsManager(
    context: Context,
    private val manager: ReviewManager = ReviewManagerFactory.create(context),
    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper.getInstance(),
) {

    /**
     * Requests in-app review flow,
     * @param activity Activity that is used for reviews which must be focused
     * @param onSuccessReviewed callback after user finished the review flow
     * @param onFailure callback with exception message, will be null if we can't get the exception
     */
    fun requestReviewFlow(
        activity: Activity,
        onSuccessReviewed: () -> Unit,
        onFailure: (String?) -> Unit,
    ) {
        val request = manager.requestReviewFlow()
        // On success, task.result holds the ReviewInfo that the launch step needs. Otherwise only
        // a ReviewException or RuntimeExecutionException yields a message, and any other exception
        // type gives onFailure a null.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                makeAReview(activity, reviewInfo, onSuccessReviewed, onFailure)
            } else {
                val exception = task.exception
                onFailure(
                    when (exception) {
                        is ReviewException -> exception.message
                        is RuntimeExecutionException -> exception.message
                        else -> null
                    }
                )
            }
        }.addOnFailureListener {
            onFailure(it.message)
        }
    }

    private fun makeAReview(
        activity: Activity,
        reviewInfo: ReviewInfo,
        onSuccessReviewed: () -> Unit,
        onFailure: (String?) -> Unit,
    ) {
        val flow = manager.launchReviewFlow(activity, reviewInfo)
        flow.addOnCompleteListener {
            // The seen flag is written before onSuccessReviewed runs, so the callback already sees
            // it as true.
            preferencesHelper.hasSeenInAppReviewDialog = true
            onSuccessReviewed()
        }.addOnFailureListener {
            onFailure(it.message)
        }
    }

}
