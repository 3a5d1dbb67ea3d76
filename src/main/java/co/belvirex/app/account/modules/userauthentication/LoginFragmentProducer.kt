/*
 * Returns the fragment it was built with on every call, so a fixed fragment can serve where a
 * producer function is expected.
 */
package co.belvirex.app.account.modules.userauthentication

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class LoginFragmentProducer(private val fragment: Fragment) : Lambda<Fragment>(0), Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
