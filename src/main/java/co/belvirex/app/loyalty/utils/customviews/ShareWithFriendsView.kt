/*
 * A FrameLayout that inflates its referral layout into itself on construction. The screen then
 * sets the share button's callback and the description text.
 */
package co.belvirex.app.loyalty.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import co.belvirex.app.loyalty.databinding.ViewShareWithFriendsBinding

/** The referral section of My Rewards: its description and a share button. */
class ShareWithFriendsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val binding = ViewShareWithFriendsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each call replaces the previous callback.
     */
    fun setShareClickCallback(callback: () -> Unit) {
        binding.shareButton.setOnClickListener { callback() }
    }

    fun setShareDescription(description: String?) {
        // A null description clears the text.
        binding.descriptionTextView.text = description
    }
}
