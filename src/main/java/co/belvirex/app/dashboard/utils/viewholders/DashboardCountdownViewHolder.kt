/*
 * Binds a dashboard countdown block to a list row, showing its title and live day, hour, minute
 * and second counts with plural unit labels. The holder is its own lifecycle owner: attach raises
 * it to STARTED so the timer observers deliver values, and detach drops it to CREATED so they
 * pause off screen. updateView swaps which timer is observed, and screen destruction clears it.
 */
package co.belvirex.app.dashboard.utils.viewholders

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import co.belvirex.app.R
import co.belvirex.app.dashboard.databinding.ItemDashboardCountdownTimerBinding
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.utils.pokos.CountdownTimerData
import co.belvirex.commonui.listeners.AttachedToWindowListener

class DashboardCountdownViewHolder(parent: ViewGroup, screenLifecycle: Lifecycle)
    : DashboardBlockViewHolder(parent, co.belvirex.app.dashboard.R.layout.item_dashboard_countdown_timer),
        LifecycleOwner, AttachedToWindowListener {

    private val binding = ItemDashboardCountdownTimerBinding.bind(itemView)
    /**
     * Starts at INITIALIZED, so observers registered before the first attach wait until attach
     * starts the registry.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = lifecycleRegistry
    private val resources = itemView.context.resources
    /**
     * Remembered so attach can observe the same timer again and updateView knows whose observers
     * to remove.
     */
    private var countdownTimerData: CountdownTimerData? = null

    init {
        // Once the screen is destroyed, its timers no longer write to this holder
        screenLifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) updateView(null) })
    }

    override fun onBlockChange(block: DashboardBlock) {
        // Any other block type leaves the row unchanged.
        if (block !is DashboardBlock.CountdownTimerBlock) return

        binding.textViewTitle.text = block.title
        updateView(block.countdownTimerData)
    }

    private fun getFormattedTime(time: Long?): String = String.format(itemView.context.getString(R.string.common_countdown_timer_number_format), time)

    override fun attach() {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        // Rebinding the same timer here is harmless, because updateView first removes this
        // holder's observers from it.
        updateView(countdownTimerData)
    }

    override fun detach() {
        // CREATED, not DESTROYED: a destroyed registry cannot be started again when the view is attached again
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    private fun updateView(countdownTimerData: CountdownTimerData?) {
        // Without this removal, rebinding one timer would add a second observer per unit, and an
        // old timer would keep writing into a recycled row.
        this.countdownTimerData?.run { listOf(seconds, minutes, hours, days).forEach { it.removeObservers(this@DashboardCountdownViewHolder) } }
        this.countdownTimerData = countdownTimerData
        // A unit whose value is null gets no observer, so its text views keep their previous
        // content.
        this.countdownTimerData?.let { timer ->
            timer.seconds?.observe(this) {
                binding.secondsNumberTextView.text = getFormattedTime(it)
                // The count selects the plural form, so 1 and 5 seconds can get different labels.
                binding.secondTextView.text = resources.getQuantityString(R.plurals.common_plurals_second, it.toInt())
            }
        }
        this.countdownTimerData?.let { timer ->
            timer.minutes?.observe(this) {
                binding.minutesNumberTextView.text = getFormattedTime(it)
                binding.minuteTextView.text = resources.getQuantityString(R.plurals.common_plurals_minute, it.toInt())
            }
        }
        this.countdownTimerData?.let { timer ->
            timer.hours?.observe(this) {
                binding.hoursNumberTextView.text = getFormattedTime(it)
                binding.hourTextView.text = resources.getQuantityString(R.plurals.common_plurals_hour, it.toInt())
            }
        }
        this.countdownTimerData?.let { timer ->
            timer.days?.observe(this) {
                binding.daysNumberTextView.text = getFormattedTime(it)
                binding.dayTextView.text = resources.getQuantityString(R.plurals.common_plurals_day, it.toInt())
            }
        }
    }
}
