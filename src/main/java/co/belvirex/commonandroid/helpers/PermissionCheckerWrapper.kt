package co.belvirex.commonandroid.helpers

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import co.belvirex.commonandroid.sealeds.Permission

/**
 * Answers permission questions for [activity].
 */
class PermissionCheckerWrapper(private val activity: Activity) {

    /**
     * Only the current grant: denied and never asked both give false.
     */
    fun isPermissionAllowed(permission: Permission): Boolean =
        ContextCompat.checkSelfPermission(activity, permission.type) == PackageManager.PERMISSION_GRANTED

    /**
     * Whether the user should be told why the app needs [permission] before it is asked for.
     */
    fun shouldAskRationale(permission: Permission): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.type)
}
