/*
 * Plays a muted, looping video for a VideoBlock and makes the block clickable with analytics. Each
 * bind points the VideoView at a cache-proxy URL, or at the raw source if the proxy throws
 * IllegalStateException. It also sets an accessibility description from the destination type and
 * hands analytics to setupClick. The caller drives pause and resume. pause removes the prepared
 * listener and returns the position plus a frame grabbed there. resume shows that frame as the
 * placeholder and installs a prepared listener that seeks back to the saved position. The
 * placeholder stays visible until the player reports that rendering has started.
 */
package co.belvirex.app.dashboard.utils.viewholders

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.view.ViewGroup
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardVideoBinding
import co.belvirex.app.dashboard.utils.helpers.VideoCacheHelper
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlockDestination
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setMultiplier
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commonui.interfaces.ViewHolderImpression
import co.belvirex.datamodel.models.analytics.BlockAnalytics
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

class DashboardVideoViewHolder(
    val itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) : DashboardBlockViewHolder(parent, R.layout.item_dashboard_video), ViewHolderImpression {

    private val binding: ItemDashboardVideoBinding = ItemDashboardVideoBinding.bind(itemView)

    override fun onBlockChange(block: DashboardBlock) {
        if (block !is DashboardBlock.VideoBlock) return

        val context = itemView.context

        setupVideo(block, context)

        setupContentDescription(block)

        setupClick(
            itemsClickListener,
            CollectionViewSource.dashboard_video_block,
            ProductViewSource.dashboard_video_block,
            createBlockAnalytics(block),
            block.destination
        )
    }

    /**
     * Built fresh on each call, so position is the adapterPosition at that moment as text; for
     * example, 3 gives "3", and an unbound holder gives "-1". A null videoSource is sent as an
     * empty string.
     */
    private fun createBlockAnalytics(block: DashboardBlock.VideoBlock) = BlockAnalytics(
        name = block.name,
        eventPrefix = block.destinationSource,
        position = adapterPosition.toString(),
        parentBlockName = block.multiblockName,
        videoSource = block.videoSource.orEmpty()
    )

    private fun setupVideo(block: DashboardBlock.VideoBlock, context: Context) {
        binding.videoView.setMultiplier(block.multiplier)

        // With a null videoSource, no path or listeners are set, and the view keeps whatever an
        // earlier bind gave it.
        block.videoSource?.let { videoSource ->
            val proxy = try {
                VideoCacheHelper.getProxy(context).getProxyUrl(videoSource)
            } catch (e: IllegalStateException) {
                videoSource // Fall back to the raw video source
            }

            binding.videoView.setVideoPath(proxy)

            // The first prepare seeks to 0. resume replaces this listener so that a later prepare
            // seeks to a saved position instead.
            binding.videoView.setOnPreparedListener { setupVideoView(it) }
            // Returning true tells the player the error was handled. VideoView then shows no error
            // dialog and does not report completion.
            binding.videoView.setOnErrorListener { _, _, _ ->
                LogHelper.logError(LogHelper.getTAG(this), "Video Error playing $videoSource")
                true
            }
        }
    }

    private fun setupContentDescription(block: DashboardBlock.VideoBlock) {

        // isScreenReaderFocusable exists only from API 28. Older versions get the content
        // description alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            itemView.isScreenReaderFocusable = true
        }

        itemView.contentDescription = when (val destination = block.destination) {
            is DashboardBlockDestination.Collection -> {
                // Only the collection destination formats a value, the collection title, into its
                // string. Any other or null destination falls to the generic description.
                String.format(
                    ResourceRepository.getString(co.belvirex.app.R.string.main_a11y_video_block_collection_destination),
                    destination.collection.title
                )
            }
            is DashboardBlockDestination.Product -> {
                ResourceRepository.getString(
                    co.belvirex.app.R.string.main_a11y_video_block_product_destination
                )
            }

            is DashboardBlockDestination.Webpage -> ResourceRepository.getString(
                co.belvirex.app.R.string.main_a11y_video_block_webpage_destination
            )
            else -> ResourceRepository.getString(co.belvirex.app.R.string.main_a11y_video_block)
        }
    }

    /**
     * Takes the pair returned by pause. A null frame leaves the placeholder's current image.
     * Playback is not started here; it waits for the video to prepare.
     */
    fun resume(positionWithFrame: Pair<Int, Bitmap?>) {
        val (position, frame) = positionWithFrame

        frame?.let { frame ->
            binding.videoPlaceholder.setImageBitmap(frame)
        }

        binding.videoView.setOnPreparedListener { setupVideoView(it, position) }
    }

    /**
     * Playback is muted and looping. The placeholder is shown first and hidden once the first
     * video frame renders.
     */
    private fun setupVideoView(media: MediaPlayer, position: Int = 0) {
        media.setVolume(0f, 0f)

        binding.videoPlaceholder.visible()
        media.setOnInfoListener { _, what, _ ->
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                binding.videoPlaceholder.gone()
                return@setOnInfoListener true
            }

            return@setOnInfoListener false
        }

        // Playback starts only after the seek completes, so seekTo below is what actually starts
        // the video, even for position 0.
        media.setOnSeekCompleteListener { binding.videoView.start() }

        media.isLooping = true
        binding.videoView.seekTo(position)
    }

    fun pause(): Pair<Int, Bitmap?> {
        // Remove the prepared listener
        binding.videoView.setOnPreparedListener(null)

        // Reading the player in a bad state throws IllegalStateException, and the position then
        // falls back to 0.
        val position = try {
            if (binding.videoView.isPlaying) binding.videoView.pause()
            binding.videoView.currentPosition
        } catch (e: IllegalStateException) {
            0
        }

        // The frame is decoded synchronously on the calling thread before the pair is returned.
        return position to getFrame(position, itemView.context)
    }

    private fun getFrame(position: Int, context: Context): Bitmap? {
        // Uses the block held by the base class. Any block that is not a VideoBlock gives no
        // frame.
        val video = block as? DashboardBlock.VideoBlock ?: return null

        video.videoSource?.let { videoSource ->

            val proxy: String = try {
                VideoCacheHelper.getProxy(context).getProxyUrl(videoSource)
            } catch (e: IllegalStateException) {
                videoSource
            }

            // A new retriever is made on each call and released in finally. Any failure while
            // reading is swallowed and leads to the null return below.
            val mMMR = MediaMetadataRetriever()
            try {
                val uri = Uri.parse(proxy)
                mMMR.setDataSource(context, uri)

                // currentPosition is in milliseconds, while getFrameAtTime takes microseconds. For
                // example, 2500 ms becomes 2,500,000.
                val milliseconds = (position * 1000).toLong()
                // The one-argument form may return a nearby key frame rather than the exact one,
                // or null.
                return mMMR.getFrameAtTime(milliseconds)
            } catch (e: Exception) {
                // ignore
            } finally {
                try {
                    mMMR.release()
                } catch (e: Exception) {
                    // ignore
                }
            }
        }

        return null
    }

    /**
     * Logs only for a VideoBlock, with analytics rebuilt from the current adapterPosition.
     */
    override fun logImpression() {
        val block = block as? DashboardBlock.VideoBlock ?: return
        logViewEvent(block.destination, createBlockAnalytics(block))
    }

}
