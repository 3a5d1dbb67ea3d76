package co.belvirex.app.utils.pokos

/** A dialog with an image ([imageUrl]; the app's own logo when [useLocalImage]), a message and one button. */
data class ImageWithMessageDialogData(
    val title: String,
    val positiveButtonText: String,
    val imageUrl: String?,
    val useLocalImage: Boolean,
)
