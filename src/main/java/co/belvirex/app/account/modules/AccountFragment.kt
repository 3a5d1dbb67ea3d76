/*
 * Hosts the account area by watching the user loading state and swapping a child screen into its
 * container. It shows the sign-in screen when no user is loaded or loading failed, and the account
 * screen once a user is loaded. The view model is scoped to the activity, so other screens in that
 * activity share the same state. When the account screen is committed, the host activity is told,
 * if it implements the listener.
 */
package co.belvirex.app.account.modules

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.account.databinding.FragmentAccountBinding
import co.belvirex.app.account.modules.myAccount.MyAccountFragment
import co.belvirex.app.account.modules.userauthentication.UserAuthenticationFragment
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.listeners.AccountListener
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commondomain.sealeds.UserLoadingState
import co.belvirex.utilities.annotations.DoNotRename
import com.belvirex.tracker.events.AccountCreateSource

@DoNotRename
class AccountFragment : BaseFragmentBinding<FragmentAccountBinding>() {

    // region ViewModels
    private val viewModel: AccountViewModel by viewModels(
        ownerProducer = { requireActivity() as AppCompatActivity },
        factoryProducer = { BelvirexBaseApplication.instance.accountFeature.viewModelFactory }
    )
    // endregion

    private var listener: AccountListener? = null

    // region Android
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Set the inherited backing field first, because the next line reads binding through it.
        _binding = FragmentAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached only once the view exists, because each state change commits a
        // transaction into a container inside this view.
        setupObservers()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement AccountListener leaves listener null, and the
        // account-shown callback is then skipped.
        listener = context as? AccountListener
    }

    // endregion

    // region Private methods
    private fun setupObservers() {
        setupObserver(
            viewModel.userLoadingStateLiveData to ::userLoadingStateObserver
        )
    }

    // endregion

    // region Observers
    private fun userLoadingStateObserver(userLoadingState: UserLoadingState) {
        // Every emission, even a repeat of the same state, builds a new child fragment and
        // replaces the current one. Because the when is used as a value, it must cover every
        // UserLoadingState case.
        val fragment = when (userLoadingState) {
            is UserLoadingState.NotLoaded, is UserLoadingState.LoadFailure -> {
                // With no arguments the source is null, and the sign-in screen receives that null
                // as is.
                val source = arguments?.let {
                    // API 33 and later use the typed lookup; older versions use the untyped call
                    // with a cast that yields null on a type mismatch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getSerializable("source", AccountCreateSource::class.java)
                    } else {
                        it.getSerializable("source") as? AccountCreateSource
                    }
                }
                UserAuthenticationFragment.newInstance(source = source)
            }
            is UserLoadingState.Loaded -> MyAccountFragment()
        }

        // Replace rather than add, so containerView holds one child at a time.
        childFragmentManager.beginTransaction().replace(co.belvirex.app.account.R.id.containerView, fragment)
            .runOnCommit {
                // Only the account screen is reported, and only after the transaction has been
                // applied; the sign-in path sends nothing.
                if (fragment is MyAccountFragment) {
                    listener?.onShowMyAccount()
                }
            }
            .commit()
    }
    // endregion
}
