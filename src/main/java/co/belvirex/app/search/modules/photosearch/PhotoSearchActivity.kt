/*
 * Lets the user pick a gallery image or take a camera photo, decodes it to a bitmap and hands it
 * to PhotoSearchViewModel for a search. Button clicks only notify the view model, which answers
 * through LiveData by asking for a permission, explaining a refusal or opening a picker. Observers
 * here launch the matching activity-result launcher, and every result comes back through
 * onUriReceived. Camera shots go to a temp file whose path is kept in currentPhotoPath, so the
 * same path later gives the capture Uri and the file to delete before the next shot and in
 * onDestroy.
 */
package co.belvirex.app.search.modules.photosearch

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.modules.base.BaseViewModelFactory
import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.ActivityPhotoSearchBinding
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.navigation.SearchNavigator
import co.belvirex.app.utils.sealeds.PhotoSearchData
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.helpers.PermissionCheckerWrapper
import co.belvirex.commonandroid.sealeds.Permission
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import com.belvirex.tracker.events.ProductViewSource
import java.io.File

class PhotoSearchActivity : BaseModalActivity() {

    companion object {
        private const val CONTENT_TYPE_IMAGE = "image/*"
    }

    private lateinit var binding: ActivityPhotoSearchBinding
    /**
     * Absolute path of the latest camera temp file, null until openCameraObserver first creates
     * one; deleteCurrentPhoto removes the file but leaves this path set.
     */
    private var currentPhotoPath: String? = null
    private val destinationFolder = "temp_files"
    private val fileName = "temp_image"
    /**
     * Authority handed to FileProvider.getUriForFile; it must match a provider declared for the
     * app, or getUriForFile throws IllegalArgumentException.
     */
    private val fileProviderPath: String by lazy { "co.belvirex.app.android.fileprovider" }

    /**
     * Built on first access; ViewModelProvider returns the same instance across configuration
     * changes, and the factory gives it a permission checker bound to this activity.
     */
    private val viewModel: PhotoSearchViewModel by lazy {
        ViewModelProvider(
            this,
            BaseViewModelFactory { PhotoSearchViewModel(PermissionCheckerWrapper(this)) }
        ).get(PhotoSearchViewModel::class.java)
    }

    /**
     * Launchers are field initializers so they are registered before the activity starts, as
     * registerForActivityResult requires; each permission launcher reports the granted flag with
     * the Permission it asked for.
     */
    private val cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        viewModel.onPermissionGranted(it, Permission.Camera)
    }

    /**
     * TakePicture reports true only when the camera wrote to the Uri given at launch; that Uri is
     * rebuilt from currentPhotoPath because the callback does not carry it.
     */
    private val takeAPictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) {
        if (it) onUriReceived(getUriImageCaptured(), ProductViewSource.search_image_upload)
    }

    private val mediaPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        viewModel.onPermissionGranted(it, Permission.imagePermission)
    }

    /**
     * GetContent yields null when the user backs out, and onUriReceived ignores null.
     */
    private val fileChooserLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) {
        onUriReceived(it, ProductViewSource.search_image_select)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhotoSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        setupView()
        setupObservers()
    }

    /**
     * Back goes through the view model, like the close button; the screen is only left in
     * closeScreenObserver.
     */
    override fun onBackPressed() {
        viewModel.onCloseClicked()
    }

    override fun onDestroy() {
        super.onDestroy()
        deleteCurrentPhoto()
    }

    private fun setupView() {
        binding.selectPhotoButton.setSafeOnClickListener {
            viewModel.checkPermissionForAction(Permission.imagePermission)
        }
        binding.takePhotoButton.setSafeOnClickListener {
            viewModel.checkPermissionForAction(Permission.Camera)
        }
        binding.closeImageView.setSafeOnClickListener {
            viewModel.onCloseClicked()
        }
    }

    private fun setupObservers() {
        viewModel.apply {
            setupSingleEventObserver(openPhotoPickerLiveData to this@PhotoSearchActivity::openPhotoPickerObserver)
            setupSingleEventObserver(openCameraPickerLiveData to this@PhotoSearchActivity::openCameraObserver)
            setupSingleEventObserver(closeScreenLiveData to this@PhotoSearchActivity::closeScreenObserver)
            setupObserver(requestPermissionLiveData to this@PhotoSearchActivity::requestPermissionObserver)
            setupObserver(landingImageUrlLiveData to this@PhotoSearchActivity::landingImageUrlObserver)
            setupObserver(explainRationalePermissionLiveData to this@PhotoSearchActivity::explainRationalePermissionDialogObserver)
            setupObserver(foundProductsLiveData to this@PhotoSearchActivity::foundProductsObserver)
            setupObserver(loadingLiveData to this@PhotoSearchActivity::loadingObserver)
        }
    }

    internal fun openPhotoPickerObserver() {
        fileChooserLauncher.launch(CONTENT_TYPE_IMAGE)
    }

    internal fun openCameraObserver() {
        // createImageFile overwrites currentPhotoPath, so without this delete an earlier temp file
        // would be left on disk with nothing pointing to it.
        deleteCurrentPhoto()
        getUriForFile(createImageFile()).apply {
            takeAPictureLauncher.launch(this)
        }
    }

    internal fun closeScreenObserver() {
        // Calls super directly because this class overrides onBackPressed to notify the view
        // model, and calling that override would loop back into onCloseClicked.
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top)
    }

    internal fun requestPermissionObserver(permission: Permission) {
        // Launchers are chosen by the permission's type string; any other type launches nothing.
        when (permission.type) {
            Permission.Camera.type -> { cameraPermissionLauncher.launch(permission.type) }
            Permission.imagePermission.type -> { mediaPermissionLauncher.launch(permission.type) }
        }
    }

    internal fun landingImageUrlObserver(url: String) {
        binding.photoImageView.setUrlWithOwner(baseContext, url)
    }

    internal fun explainRationalePermissionDialogObserver(permission: Permission) {
        // Any permission other than Camera gets the media message.
        val message =
            if (permission.type == Permission.Camera.type) getString(R.string.search_photo_camera_permission_denied)
            else getString(R.string.search_photo_media_permission_denied)
        DialogHelper.showAlertDialog(
            this,
            getString(R.string.common_permission_needed),
            message
        )
    }

    internal fun foundProductsObserver(photoSearchData: PhotoSearchData.PhotoResults) {
        SearchNavigator.openPhotoSearchResults(this, photoSearchData, photoSearchData.source)
        // Finishing removes this screen from the back stack, so Back from the results does not
        // return here.
        finish()
    }

    internal fun loadingObserver(isVisible: Boolean) {
        binding.progress.setVisible(isVisible)
    }

    /**
     * The view model is told nothing when the Uri is null or the bitmap cannot be decoded.
     */
    private fun onUriReceived(uri: Uri?, source: ProductViewSource) {
        uri?.let { imageUri ->
            getImageBitmap(imageUri)?.let { imageBitmap ->
                viewModel.onImageSelected(imageUri, imageBitmap, source)
            }
        }
    }

    private fun deleteCurrentPhoto() {
        currentPhotoPath?.let { file -> File(file).delete() }
    }

    /**
     * createTempFile puts random characters between the prefix and ".jpg", so each call makes a
     * new file under the app's external files folder in temp_files.
     */
    private fun createImageFile(): File {
        val directory = File(
            this.getExternalFilesDir(null),
            destinationFolder
        )

        if (!directory.exists()) {
            // Creates the folder, with any missing parents, on first use.
            directory.mkdirs()
        }

        val file = File.createTempFile(
            fileName,
            ".jpg",
            directory
        )

        currentPhotoPath = file.absolutePath

        return file
    }

    private fun getUriForFile(file: File): Uri {
        return FileProvider.getUriForFile(
            this,
            fileProviderPath,
            file
        )
    }

    private fun getUriImageCaptured(): Uri? {
        // Returns null when no camera file was ever created, so the capture result is then dropped
        // in onUriReceived.
        currentPhotoPath?.let { path ->
            return getUriForFile(
                File(path)
            )
        }
        return null
    }

    private fun getImageBitmap(uri: Uri): Bitmap? {
        return try {
            // ImageDecoder exists only from API 28 (P); older devices use MediaStore.getBitmap.
            // Any exception while decoding gives null, so the pick is dropped with no message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val source = ImageDecoder.createSource(contentResolver, uri)
                ImageDecoder.decodeBitmap(source)
            } else {
                MediaStore.Images.Media.getBitmap(contentResolver, uri)
            }
        } catch (e: Exception) {
            null
        }
    }
}
