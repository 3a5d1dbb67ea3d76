/*
 * Exposes the view model's email field as a mutable property reference, so setter callbacks can
 * read and write it through KMutableProperty0.
 */
package co.belvirex.app.account.modules.userauthentication

import androidx.compose.ui.text.input.TextFieldValue

import co.belvirex.app.account.modules.AccountViewModel

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class LoginEmailProperty(
    private val viewModel: AccountViewModel
) : MutablePropertyReference0Impl(viewModel, AccountViewModel::class.java, "email", "getEmail()Landroidx/compose/ui/text/input/TextFieldValue;", 0) {
    override fun get(): Any? = viewModel.email

    override fun set(value: Any?) {
        // The cast throws ClassCastException for any value that is not a TextFieldValue.
        viewModel.email = value as TextFieldValue
    }
}
