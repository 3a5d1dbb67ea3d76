/*
 * Runs a photo search screen: it checks permissions, sends one-shot events that open the camera or
 * gallery picker, and compresses the chosen bitmap to JPEG bytes for the repository, then posts
 * the matching products. Permission flow goes from checkPermissionForAction, or
 * onPermissionGranted after a system prompt, into either a request, a rationale or a picker event.
 * Image flow goes from onImageSelected through shrinkBitmap into performSearchWithImage, with
 * loading shown and hidden through BaseViewModel.
 */
package co.belvirex.app.search.modules.photosearch

import android.graphics.Bitmap
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.search.utils.repositories.photosearch.PhotoSearchRepository
import co.belvirex.app.utils.pokos.viewobjects.PhotoSearchResult
import co.belvirex.app.utils.repositories.photosearch.PhotoSearchRepositoryInterface
import co.belvirex.app.utils.sealeds.PhotoSearchData
import co.belvirex.commonandroid.helpers.PermissionCheckerWrapper
import co.belvirex.commonandroid.sealeds.Permission
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.utilities.LogHelperInterface

import com.belvirex.tracker.events.ProductViewSource

import java.io.ByteArrayOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoSearchViewModel(
    private val permissionChecker: PermissionCheckerWrapper,
    private val photoSearchRepository: PhotoSearchRepositoryInterface = PhotoSearchRepository,
    private val logger: LogHelperInterface = LogHelper,
) : BaseViewModel() {

    /**
     * The first emits when the system prompt should be shown; the second emits when the user needs
     * an explanation first, or has just denied the permission.
     */
    val requestPermissionLiveData: SingleLiveEvent<Permission> = SingleLiveEvent<Permission>()
    val explainRationalePermissionLiveData: SingleLiveEvent<Permission> = SingleLiveEvent<Permission>()

    val openCameraPickerLiveData: SingleLiveEvent<Unit> = SingleLiveEvent<Unit>()
    val openPhotoPickerLiveData: SingleLiveEvent<Unit> = SingleLiveEvent<Unit>()

    val closeScreenLiveData: SingleLiveEvent<Unit> = SingleLiveEvent<Unit>()


    /**
     * As plain MutableLiveData it keeps the latest result, so an observer that attaches later
     * still receives it.
     */
    val foundProductsLiveData: MutableLiveData<PhotoSearchData.PhotoResults> =
        MutableLiveData<PhotoSearchData.PhotoResults>()

    val landingImageUrlLiveData = MutableLiveData<String>()

    init {
        // postValue is used, so the value is delivered on the main thread.
        landingImageUrlLiveData.postValue(photoSearchRepository.getLandingImageUrl())
    }

    fun checkPermissionForAction(permission: Permission) {
        if(!permissionChecker.isPermissionAllowed(permission)) {
            requestPermission(permission)
        } else {
            performActionForPermission(permission)
        }
    }

    fun onPermissionGranted(isGranted: Boolean, permission: Permission) {
        if (isGranted) {
            performActionForPermission(permission)
        } else {
            // setValue, so this must be called on the main thread.
            explainRationalePermissionLiveData.value = permission
        }
    }

    /**
     * The returned Job finishes once compression is done and the search is launched, not when
     * results arrive, because performSearchWithImage starts its own coroutine in viewModelScope.
     */
    fun onImageSelected(imageUri: Uri, imageBitmap: Bitmap, source: ProductViewSource?): Job {
        return viewModelScope.launch {
            showLoading()
            val byteArray = shrinkBitmap(imageBitmap)
            performSearchWithImage(imageUri, byteArray, source)
        }
    }

    fun onCloseClicked() {
        closeScreenLiveData.postCall()
    }

    private fun performActionForPermission(permission: Permission) {
        when (permission){
            Permission.Camera -> openCameraPickerLiveData.postCall()
            // Any other permission does nothing here.
            Permission.imagePermission -> openPhotoPickerLiveData.postCall()
            else -> {}
        }
    }

    private fun requestPermission(permission: Permission) {
        if (permissionChecker.shouldAskRationale(permission)) {
            explainRationalePermissionLiveData.value = permission
        } else {
            requestPermissionLiveData.value = permission
        }
    }

    /**
     * Runs on Dispatchers.IO. It tries qualities 100, 90, … down to 10 and stops at the first
     * result of at most 204800 bytes. If even quality 10 is too large, compressQuality becomes 0,
     * the loop exits, and those over-limit bytes are returned. That is at most ten compressions.
     */
    private suspend fun shrinkBitmap(imageBitmap: Bitmap): ByteArray = withContext(Dispatchers.IO) {
        val maxNumberOfBytes = 204_800 // 200 KB
        var byteArray: ByteArray
        var compressQuality = 100
        do {
            val outputBaStream = ByteArrayOutputStream()
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, outputBaStream)
            byteArray = outputBaStream.toByteArray()
            compressQuality -= 10 //reduce by 10% each time
        } while ((byteArray.size > maxNumberOfBytes) && (compressQuality > 0))
        byteArray
    }

    fun performSearchWithImage(
        imageUri: Uri,
        imageByteArray: ByteArray,
        source: ProductViewSource?
    ) {
        viewModelScope.launch {
            try {
                showLoading()
                // If the repository throws, nothing is posted to foundProductsLiveData; the catch
                // only logs and hides the loading state.
                val productIds = photoSearchRepository.getProductsWithImageByteArray(imageByteArray)
                val result = PhotoSearchResult(imageUri, productIds)

                foundProductsLiveData.postValue(PhotoSearchData.PhotoResults(result, source))
                hideLoading()
            } catch (e: Exception) {
                logger.logError(LogHelper.getTAG(this), e.message, e)
                hideLoading()
            }
        }
    }
}
