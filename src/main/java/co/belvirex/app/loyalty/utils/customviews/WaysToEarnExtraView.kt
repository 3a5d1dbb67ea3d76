/*
 * Shows ways to earn extra points in a RecyclerView. Each call to setWaysToEarnExtra installs a
 * fresh adapter over the given list, and its rows are plain TextViews showing the titles.
 */
package co.belvirex.app.loyalty.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.loyalty.databinding.ViewWaysToEarnExtraBinding
import co.belvirex.commondomain.models.WayToEarnExtra

/** The ways to earn extra points: each opens its page. */
class WaysToEarnExtraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val binding = ViewWaysToEarnExtraBinding.inflate(LayoutInflater.from(context), this, true)

    fun setWaysToEarnExtra(waysToEarnExtra: List<WayToEarnExtra>, onClick: (String) -> Unit) {
        // A new adapter is built per call, so a changed list needs another call rather than an
        // item update.
        binding.recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context)) {}

            override fun getItemCount() = waysToEarnExtra.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val way = waysToEarnExtra[position]
                (holder.itemView as TextView).text = way.title
                // Ways without a URL show their title but ignore taps; otherwise onClick receives
                // the URL.
                holder.itemView.setOnClickListener { way.url?.let(onClick) }
            }
        }
    }
}
