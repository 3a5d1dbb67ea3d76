/*
 * Modal screen that gets the camera permission when needed, scans one barcode and returns its text
 * to the caller. Each onResume checks the permission and either starts the scanner or asks for it;
 * a granted answer starts the scanner, a denied one closes the screen. onPause pauses the camera
 * view. A non-blank result goes back in the "scannedCode" extra with RESULT_OK before the screen
 * closes, while a blank read starts another scan.
 */
package co.belvirex.app.search.modules.barcodeScanner

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.ActivityBarcodeScannerBinding
import co.belvirex.commonandroid.helpers.PermissionCheckerWrapper
import co.belvirex.commonandroid.sealeds.Permission
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult

class BarcodeScannerActivity : BaseModalActivity(), BarcodeCallback {

    private lateinit var binding: ActivityBarcodeScannerBinding

    /**
     * Registered as a field initializer so it exists before the activity starts, as the activity
     * result API requires.
     */
    private val cameraPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                startScanner()
            } else {
                onBackPressed()
            }
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBarcodeScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupModalToolbar(binding.toolbar)

        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun onResume() {
        super.onResume()
        requestCameraOrStartScanner()
    }

    override fun onPause() {
        super.onPause()
        binding.barcodeView.pause()
    }

    override fun onHomeClicked() {
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Every exit, including toolbar home and a finished scan, goes through here and gets the
        // fade animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun barcodeResult(result: BarcodeResult?) {
        val text = result?.text
        if (text.isNullOrBlank()) {
            // decodeSingle delivers only one callback, so an empty read has to re-arm the scanner
            // to keep scanning.
            startScanner()
            return
        }

        val intent = Intent().apply {
            putExtra("scannedCode", text)
        }

        // The result is set before onBackPressed finishes the activity, so the caller receives it.
        setResult(Activity.RESULT_OK, intent)
        onBackPressed()
    }

    override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {
        // intentionally no-op
    }

    private fun requestCameraOrStartScanner() {
        if (PermissionCheckerWrapper(this).isPermissionAllowed(Permission.Camera)) {
            startScanner()
        } else {
            cameraPermissionLauncher.launch(Permission.Camera.type)
        }
    }

    private fun startScanner() {
        binding.barcodeView.resume()
        // resume opens the camera preview; decodeSingle then sends the next decoded barcode to
        // barcodeResult once.
        binding.barcodeView.decodeSingle(this)
    }

}
