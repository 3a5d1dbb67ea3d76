/*
 * A video is either a direct URL or an external video ID.
 */
package co.belvirex.app.productdetails.utils.sealeds

sealed class ProductVideo {
    data class Url(val url: String) : ProductVideo()
    data class ExternalVideoId(val youtubeId: String) : ProductVideo()
}
