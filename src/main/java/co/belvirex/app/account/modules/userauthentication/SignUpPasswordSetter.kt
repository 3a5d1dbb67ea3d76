/*
 * Forwards each new TextFieldValue from a text field to the wrapped property reference through
 * set.
 */
package co.belvirex.app.account.modules.userauthentication

import androidx.compose.ui.text.input.TextFieldValue

import kotlin.reflect.KMutableProperty0

internal class SignUpPasswordSetter(
    private val property: KMutableProperty0<in TextFieldValue>
) : (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) {
        property.set(value)
    }
}
