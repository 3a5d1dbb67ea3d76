/*
 * Turns the input field into one shipping address field. update looks for the matching field type
 * in a list and either shows the view with a hint or clears it and hides it.
 */
package co.belvirex.app.address.utils.customviews

import android.content.Context
import android.util.AttributeSet

import co.belvirex.app.address.utils.enums.ProvinceFieldType
import co.belvirex.app.address.utils.enums.ShippingFieldType
import co.belvirex.app.address.utils.pokos.AddressField
import co.belvirex.app.utils.customviews.InputFieldView
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible

class ShippingFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : InputFieldView(context, attrs, defStyleAttr) {

    fun update(fields: List<AddressField>, fieldType: ShippingFieldType) {
        // If the list has duplicates, only the first field of this type is used.
        val field = fields.firstOrNull { it.type == fieldType }
        if (field != null) {
            setHint(fieldType, field)
            binding.root.visible()
        } else {
            // The text is cleared before hiding, so a field hidden here keeps no leftover input.
            binding.inputLayout.editText?.setText("")
            binding.root.gone()
        }
    }

    private fun setHint(fieldType: ShippingFieldType, field: AddressField) {
        if (fieldType == ShippingFieldType.PROVINCE)
            // Only province fields get a hint. A label that ProvinceFieldType recognises shows its
            // localized name; any other label is used as it is.
            hint = ProvinceFieldType.from(field.label.orEmpty())?.nameRes?.let(context::getString) ?: field.label
    }
}
