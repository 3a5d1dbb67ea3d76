/*
 * Supplies the same fragment instance each time it is invoked.
 */
package co.belvirex.hybridpages.ui

import androidx.fragment.app.Fragment

internal class HybridPageFragmentProducer(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
