package co.belvirex.commonandroid.sealeds

import android.Manifest
import android.os.Build

/**
 * A runtime permission; [type] is its manifest name, as permission requests take it.
 */
sealed class Permission(val type: String) {

    /**
     * As data objects they compare by identity and print their name.
     */
    data object Camera : Permission(Manifest.permission.CAMERA)

    data object ReadContacts : Permission(Manifest.permission.READ_CONTACTS)

    /**
     * Reading the user's images: READ_MEDIA_IMAGES from Android 13, READ_EXTERNAL_STORAGE before.
     */
    data object ReadImages : Permission(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            /**
             * Android 13 split media access into per-type permissions.
             */
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
    )

    /**
     * ReadImages picks its type once, when the object is first used.
     */
    companion object {
        /** The permission that reading images needs on this device. */
        val imagePermission: Permission
            get() = ReadImages
    }
}
