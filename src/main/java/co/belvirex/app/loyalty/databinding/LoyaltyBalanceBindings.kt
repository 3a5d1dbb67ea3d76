/*
 * Typed view references for three loyalty balance layouts. The simple and progress-bar layouts are
 * inflated through their inflate methods, and each then binds its nested balance view with
 * ViewLoyaltyBalanceBinding.bind. Every binding looks up its child views by ID once and keeps them
 * as fields, and getRoot returns the inflated view.
 */
package co.belvirex.app.loyalty.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import co.belvirex.app.R

// View bindings of the loyalty balance layouts (view_loyalty_balance*.xml), as ViewBinding would generate them.

class ViewLoyaltyBalanceBinding private constructor(
    private val rootView: View,
    val balanceTextView: TextView,
    val imageView: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Looks up the balance text and image inside an already inflated view; both larger layouts
         * use it for their included balanceView.
         */
        fun bind(view: View) = ViewLoyaltyBalanceBinding(
            view, view.findViewById(R.id.balanceTextView), view.findViewById(R.id.imageView)
        )
    }
}

class ViewLoyaltyBalanceSimpleBinding private constructor(
    private val rootView: View,
    val balanceView: ViewLoyaltyBalanceBinding,
    val tierTextView: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewLoyaltyBalanceSimpleBinding {
            // Inflates without attaching, so the call returns the new root view rather than the
            // parent; attaching is done by hand on the next line.
            val root = inflater.inflate(R.layout.view_loyalty_balance_simple, parent, false)
            // With attachToParent true but a null parent, nothing is attached and the view is
            // still returned.
            if (attachToParent) parent?.addView(root)
            return ViewLoyaltyBalanceSimpleBinding(
                root,
                ViewLoyaltyBalanceBinding.bind(root.findViewById(R.id.balanceView)),
                root.findViewById(R.id.tierTextView)
            )
        }
    }
}

class ViewLoyaltyBalanceWithProgressBarBinding private constructor(
    private val rootView: View,
    val balanceView: ViewLoyaltyBalanceBinding,
    val progressLayout: LinearLayout,
    val progressBar: ProgressBar,
    val tierNameTextView: TextView,
    val tierLevelTextView: TextView,
    val progressTextView: TextView,
    val maxProgressTextView: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewLoyaltyBalanceWithProgressBarBinding {
            // Same inflate-then-attach steps as the simple layout. The nested balanceView is bound
            // first, then the progress row, the bar, and the tier and progress texts.
            val root = inflater.inflate(R.layout.view_loyalty_balance_with_progress_bar, parent, false)
            if (attachToParent) parent?.addView(root)
            return ViewLoyaltyBalanceWithProgressBarBinding(
                root,
                ViewLoyaltyBalanceBinding.bind(root.findViewById(R.id.balanceView)),
                root.findViewById(R.id.progressLayout),
                root.findViewById(R.id.progressBar),
                root.findViewById(R.id.tierNameTextView),
                root.findViewById(R.id.tierLevelTextView),
                root.findViewById(R.id.progressTextView),
                root.findViewById(R.id.maxProgressTextView)
            )
        }
    }
}
