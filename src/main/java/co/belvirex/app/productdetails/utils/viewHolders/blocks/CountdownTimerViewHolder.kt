/*
 * Binds a countdown timer block on the product details screen. It shows an optional headline,
 * tints the timer card, and subscribes the days, hours, minutes and seconds views to the item's
 * live values. When the item's finished flag turns true, it tells the screen listener. All
 * observers use the given lifecycle owner, and on each bind the finished observer moves from the
 * old item's flag to the new one.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.graphics.Typeface
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockCountdownTimerBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.customviews.PDPCountdownUnitView
import co.belvirex.app.productdetails.utils.pokos.viewitems.CountdownTimerViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.commonandroid.extensions.strings.getAsColor
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible

class CountdownTimerViewHolder(
    parent: ViewGroup,
    private val listener: PDPStateListener,
    private val lifecycleOwner: LifecycleOwner
) : PDPBlockViewHolder(
    parent,
    R.layout.item_block_countdown_timer
) {

    private val binding = ItemBlockCountdownTimerBinding.bind(itemView)

    /**
     * Holds the flag being observed, so a rebind can detach finishedObserver from it before
     * attaching to the new item's flag.
     */
    private var finishedLiveData: LiveData<Boolean>? = null

    /**
     * One shared instance, so that removeObserver can find it again; false values are ignored, so
     * the listener hears only true.
     */
    private val finishedObserver = Observer<Boolean> { hasFinished ->
        if (hasFinished) {
            listener.onCountdownTimerFinished()
        }
    }

    override fun onItemChanged(block: PDPBlockViewItem) {
        // Other block types are ignored, and the views keep whatever they showed before.
        if (block is CountdownTimerViewItem) {
            setupHeadline(block)
            setupTimer(block)
        }
    }

    private fun setupHeadline(block: CountdownTimerViewItem) {
        with(binding) {
            // A null, empty or whitespace-only headline hides the view instead of showing blank
            // text.
            val isEmpty = block.headline.isNullOrBlank()
            headlineTextView.apply {
                if (isEmpty) {
                    gone()
                } else {
                    visible()
                    text = block.headline
                    typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL)
                }
            }
        }
    }

    private fun setupTimer(block: CountdownTimerViewItem) {
        with(binding) {
            // A null color, or a null result from getAsColor, leaves the card's current background
            // in place.
            block.timerBackgroundColor?.getAsColor()?.let { colorBackground ->
                countdownTimerCardView.setCardBackgroundColor(colorBackground)
            }
        }
        setupCountdownTimerLiveData(block)
    }

    private fun setupCountdownTimerLiveData(block: CountdownTimerViewItem) {
        with(binding) {
            // Each unit is observed on its own; a null countdownTimerData or a null unit LiveData
            // skips that unit, and its view stays unchanged.
            setupUnitObserver(
                liveData = block.countdownTimerData?.seconds,
                pdpCountdownUnitView = secondsView,
                res = co.belvirex.app.R.plurals.common_plurals_second
            )

            setupUnitObserver(
                liveData = block.countdownTimerData?.minutes,
                pdpCountdownUnitView = minutesView,
                res = co.belvirex.app.R.plurals.common_plurals_minute
            )

            setupUnitObserver(
                liveData = block.countdownTimerData?.hours,
                pdpCountdownUnitView = hoursView,
                res = co.belvirex.app.R.plurals.common_plurals_hour
            )

            setupUnitObserver(
                liveData = block.countdownTimerData?.days,
                pdpCountdownUnitView = daysView,
                res = co.belvirex.app.R.plurals.common_plurals_day
            )

            // Detach before replacing the reference, or the previous item's flag could still reach
            // the listener after a rebind.
            finishedLiveData?.removeObserver(finishedObserver)
            finishedLiveData = block.countdownTimerData?.hasFinished
            // If the flag already holds true, LiveData delivers it once the owner is at least
            // started, so the listener fires right away.
            finishedLiveData?.observe(lifecycleOwner, finishedObserver)
        }
    }

    /**
     * res is a plurals resource ID passed to bind with each value, for example 1 with the seconds
     * plurals.
     */
    private fun setupUnitObserver(liveData: MutableLiveData<Long>?, pdpCountdownUnitView: PDPCountdownUnitView, res: Int) {
        liveData?.observe(lifecycleOwner) {
            pdpCountdownUnitView.bind(
                unitNumber = it,
                unitTextRes = res
            )
        }
    }
}
