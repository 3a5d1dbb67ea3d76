package co.belvirex.app.di.dynamicfeatures.interfaces

import co.belvirex.app.utils.listeners.UGCListener
import co.belvirex.app.utils.repositories.ugc.UGCRepositoryInterface
import co.belvirex.commonui.adapters.ugc.BaseUGCAdapter
import com.bumptech.glide.RequestManager

/** The UGC feature as the app sees it: its repository and the adapter of a UGC strip. */
interface UGCFeatureInterface {
    fun getUGCRepository(): UGCRepositoryInterface

    /**
     * The caller supplies the Glide RequestManager, tying image loads to the caller's lifecycle,
     * and the listener that receives the strip's events.
     */
    fun getUGCAdapter(glideManager: RequestManager, ugcListener: UGCListener): BaseUGCAdapter

    interface Dependencies

    interface Provider {
        fun get(dependencies: Dependencies): UGCFeatureInterface
    }
}
