/*
 * Shows one unit of a countdown as a number with a pluralised label, both set in a condensed
 * system font once at construction. bind fills both from the same value, so the plural form always
 * matches the number shown.
 */
package co.belvirex.app.productdetails.utils.customviews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import co.belvirex.app.R
import co.belvirex.app.productdetails.databinding.ViewPdpCountdownUnitBinding

class PDPCountdownUnitView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    private var binding = ViewPdpCountdownUnitBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    init {
        Typeface.create(SYSTEM_FONT_STRING, Typeface.NORMAL).also {
            binding.unitTextView.typeface = it
            binding.unitNumberTextView.typeface = it
        }
    }

    /**
     * unitTextRes must be a plurals resource; unitNumber.toInt() keeps only the low 32 bits, so a
     * value beyond Int range would pick the wrong plural form.
     */
    fun bind(unitNumber: Long, unitTextRes: Int) {
        binding.unitNumberTextView.text = getFormattedTime(unitNumber)

        binding.unitTextView.text = context.resources.getQuantityString(
            unitTextRes,
            unitNumber.toInt()
        )
    }

    /**
     * The number format comes from a string resource and is applied with the default locale.
     */
    private fun getFormattedTime(time: Long): String {
        return String.format(
            context.getString(R.string.common_countdown_timer_number_format),
            time
        )
    }

    companion object {
        private const val SYSTEM_FONT_STRING = "sans-serif-condensed"
    }

}
