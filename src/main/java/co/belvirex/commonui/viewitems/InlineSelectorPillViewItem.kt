/*
 * Holds one pill's label, selection and availability flags, and optional colors; a null color
 * skips that styling branch.
 */
package co.belvirex.commonui.viewitems

import androidx.annotation.ColorInt

data class InlineSelectorPillViewItem(
    val name: String,
    val isSelected: Boolean = false,
    val isAvailable: Boolean = true,
    @ColorInt val textColor: Int? = null,
    @ColorInt val borderColor: Int? = null,
    @ColorInt val selectedColor: Int? = null
)
