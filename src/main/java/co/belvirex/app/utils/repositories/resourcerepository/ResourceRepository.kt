/*
 * Resolves string and colour resources through one stored application context. That context is set
 * by init, or, if init was never called, taken from the running application by reflection and then
 * cached.
 */
package co.belvirex.app.utils.repositories.resourcerepository

import android.content.Context
import androidx.annotation.StringRes

interface ResourceRepositoryInterface {
    fun getString(@StringRes resId: Int): String

    fun getString(@StringRes resId: Int, vararg formatArgs: Any): String

    fun getColorInt(@androidx.annotation.ColorRes resId: Int): Int
}

/**
 * The app's string resources, read with the application context.
 */
object ResourceRepository : ResourceRepositoryInterface {

    private var context: Context? = null

    fun init(context: Context) {
        // Keeps only the application context, so this singleton holds no activity.
        this.context = context.applicationContext
    }

    private val appContext: Context
        get() = context ?: (Class.forName("android.app.ActivityThread").getMethod("currentApplication")
            .invoke(null) as Context).also { context = it }

    override fun getString(resId: Int): String = appContext.getString(resId)

    /**
     * The varargs are spread into Context.getString, which formats the string with them.
     */
    override fun getString(resId: Int, vararg formatArgs: Any): String = appContext.getString(resId, *formatArgs)

    override fun getColorInt(resId: Int): Int = androidx.core.content.ContextCompat.getColor(appContext, resId)
}
