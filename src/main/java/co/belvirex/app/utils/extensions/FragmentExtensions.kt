/*
 * Opens an addressable screen from a fragment with a scene transition.
 */
package co.belvirex.app.utils.extensions

import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import co.belvirex.commonui.enums.AddressableActivities

/** Opens [addressableActivity] with the scene transition of the fragment's activity. */
fun Fragment.startActivityWithSceneTransitionAnimation(addressableActivity: AddressableActivities) {
    // requireActivity throws when the fragment is not attached, so call this only while it is; the
    // activity gives both package and transition.
    val activity = requireActivity()
    startActivity(
        addressableActivity.getIntentFor(activity.packageName),
        ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle()
    )
}
