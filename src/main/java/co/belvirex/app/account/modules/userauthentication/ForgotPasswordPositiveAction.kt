/*
 * Adapts a callback that takes a pair of strings to the dialog's positive action, passing on only
 * the pair's first string and dropping the second.
 */
package co.belvirex.app.account.modules.userauthentication

import co.belvirex.app.account.utils.poko.ForgotPasswordDialogData
import kotlin.Pair
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class ForgotPasswordPositiveAction(private val dialogData: ForgotPasswordDialogData) : (Pair<String, String>) -> Unit {
    override fun invoke(email: Pair<String, String>) {
        dialogData.positiveAction.invoke(email.first)
    }
}
