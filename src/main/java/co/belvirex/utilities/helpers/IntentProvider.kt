/*
 * Builds an explicit Intent that targets the given component class from the context.
 */
package co.belvirex.utilities.helpers

import android.content.Context
import android.content.Intent

object IntentProvider {
    fun newIntentForClass(context: Context, cls: Class<*>) = Intent(context, cls)
}
