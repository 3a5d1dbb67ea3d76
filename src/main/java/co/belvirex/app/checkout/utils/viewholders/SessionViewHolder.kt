/*
 * Shows either the signed-in user's email or a sign-in prompt in checkout. The login check comes
 * from a UserRepositoryInterface, which defaults to the UserRepository object, so a caller can
 * pass a different implementation. bind first derives the email to show, then makes exactly one of
 * the two layouts visible.
 */
package co.belvirex.app.checkout.utils.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.databinding.ItemSessionBinding
import co.belvirex.app.checkout.utils.listeners.SessionListener
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commondomain.interfaces.UserRepositoryInterface

class SessionViewHolder(
    parent: ViewGroup,
    listener: SessionListener,
    private val userRepository: UserRepositoryInterface = UserRepository,
    view: View = parent.inflate(R.layout.item_session)
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemSessionBinding.bind(view)

    init {
        // The sign-in click is wired once here rather than in bind, so recycling does not
        // re-register it.
        binding.signInTextView.setSafeOnClickListener {
            listener.signInClick()
        }
    }

    fun bind(session: CheckoutItem.Session) = with(binding) {

        // The session's email is used only if the repository reports a logged-in user. Logged out
        // with an email, or logged in with a null email, both show the sign-in prompt.
        val userEmail = if (userRepository.isUserLoggedIn()) {
            session.userEmail
        } else {
            null
        }

        userEmail?.let {
            emailTextView.text = it
            signedInLayout.visible()
            signInLayout.gone()
        } ?: run {
            signedInLayout.gone()
            signInLayout.visible()
        }
    }
}
