/*
 * Serves a WebView's requests for camera and microphone, location and file picking, asking the
 * user for runtime permissions through activity-result launchers registered on the fragment. Every
 * permission path goes through withPermissions. It answers at once when all permissions are
 * granted; otherwise it runs one system prompt at a time and queues later requests until that
 * prompt returns. Only one file chooser is tracked at a time.
 */
package co.belvirex.commonui.helpers

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import co.belvirex.commondomain.interfaces.WebChromeClientListener

/**
 * Answers what the custom blocks of [fragment] ask for: camera and microphone, location, and files.
 * The runtime permissions are asked of the user when not granted yet. Create it before [fragment] is created,
 * e.g. in onAttach, as it registers for activity results.
 *
 * @param packageId the application's package id
 */
class WebChromeClientHelper(
    val packageId: String,
    private val activity: FragmentActivity,
    fragment: Fragment
) : WebChromeClientListener {

    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Result handler of the prompt in flight. While it is non-null, new requests are queued
     * instead of prompting.
     */
    private var onPermissionsResult: ((Map<String, Boolean>) -> Unit)? = null
    private val pendingPermissionRequests = ArrayDeque<Pair<List<String>, (Map<String, Boolean>) -> Unit>>()

    private val fileChooserLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data))
            filePathCallback = null
        }

    private val permissionsLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            onPermissionsResult?.invoke(results)
            onPermissionsResult = null
            // The loop stops as soon as a queued request launches a prompt, because that sets
            // onPermissionsResult again. Queued requests that are already granted are answered
            // within the loop.
            while (onPermissionsResult == null && pendingPermissionRequests.isNotEmpty()) {
                pendingPermissionRequests.removeFirst().let { (permissions, onResult) -> withPermissions(permissions, onResult) }
            }
        }

    override fun onPermissionRequest(request: PermissionRequest?) {
        request ?: return
        // Resources with no mapped permission add nothing here and are never granted below; if
        // none map, the request is denied.
        val permissions = request.resources.mapNotNull { RESOURCE_PERMISSIONS[it] }
        withPermissions(permissions) { granted ->
            val resources = request.resources.filter { resource ->
                RESOURCE_PERMISSIONS[resource]?.let { granted[it] } == true
            }
            if (resources.isEmpty()) {
                request.deny()
            } else {
                request.grant(resources.toTypedArray())
            }
        }
    }

    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        // Location is allowed when either fine or coarse location is granted, and the final false
        // means the choice is not retained.
        withPermissions(LOCATION_PERMISSIONS) { granted ->
            callback?.invoke(origin, granted.values.any { it }, false)
        }
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean {
        // A still-pending callback is answered with null before it is replaced.
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback
        return try {
            fileChooserLauncher.launch(fileChooserParams.createIntent())
            true
        } catch (e: Exception) {
            // When launching throws, returning false tells the WebView that no chooser opened.
            this.filePathCallback = null
            false
        }
    }

    /**
     * Calls [onResult] with whether each of [permissions] is granted, asking the user for the missing ones.
     */
    private fun withPermissions(permissions: List<String>, onResult: (Map<String, Boolean>) -> Unit) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            onResult(permissions.associateWith { true })
        } else if (onPermissionsResult != null) {
            pendingPermissionRequests.addLast(permissions to onResult)
        } else {
            // A permission absent from the prompt's results counts as granted only if it was not
            // missing to begin with. For example, if only fine location was missing, coarse maps
            // to true and fine maps to the prompt's answer.
            onPermissionsResult = { results -> onResult(permissions.associateWith { results[it] ?: (it !in missing) }) }
            permissionsLauncher.launch(missing.toTypedArray())
        }
    }

    private companion object {
        /**
         * Maps WebView resource names to the Android permission each one needs.
         */
        val RESOURCE_PERMISSIONS = mapOf(
            PermissionRequest.RESOURCE_VIDEO_CAPTURE to Manifest.permission.CAMERA,
            PermissionRequest.RESOURCE_AUDIO_CAPTURE to Manifest.permission.RECORD_AUDIO
        )
        val LOCATION_PERMISSIONS = listOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }
}
