/*
 * Holds direct references to the views of the protection toggle row, so callers read fields
 * instead of looking views up again. Both inflate overloads inflate the item_protection_toggle
 * layout and hand the root to bind. bind checks every child once and either returns a binding with
 * all fields set or throws, naming the first id it could not find. All fields are final and are
 * set once in the private constructor.
 */
package co.belvirex.app.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.cart.R;

public final class ItemProtectionToggleBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * The switch found under the isRouteProtectionActive id; bind never builds a binding while it
     * is null.
     */
    public final SwitchCompat isRouteProtectionActive;

    public final AppCompatTextView tvLearnMore;

    public final AppCompatTextView tvTitle;

    public final View vSeparatorBottom;

    public final View vSeparatorTop;

    private ItemProtectionToggleBinding(ConstraintLayout rootView, SwitchCompat isRouteProtectionActive,
            AppCompatTextView tvLearnMore, AppCompatTextView tvTitle, View vSeparatorBottom,
            View vSeparatorTop) {
        this.rootView = rootView;
        this.isRouteProtectionActive = isRouteProtectionActive;
        this.tvLearnMore = tvLearnMore;
        this.tvTitle = tvTitle;
        this.vSeparatorBottom = vSeparatorBottom;
        this.vSeparatorTop = vSeparatorTop;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflated root gets no layout params from a container and stays detached.
     */
    public static ItemProtectionToggleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemProtectionToggleBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false lets the parent supply layout params without adding
        // the child, and addView attaches it afterwards, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_protection_toggle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The final cast requires rootView to be a ConstraintLayout, and each child is looked up by id
     * beneath it.
     */
    public static ItemProtectionToggleBinding bind(View rootView) {
        // Looks up each required child in turn; the id of the first missing one is reported.
        int id;
        // A break jumps past the return to the throw, with id still holding the failed lookup; if
        // tvTitle is absent, id is R.id.tvTitle and the message ends with that name.
        missingId: {
            id = R.id.isRouteProtectionActive;
            SwitchCompat isRouteProtectionActive = ViewBindings.findChildViewById(rootView, id);
            if (isRouteProtectionActive == null) {
                break missingId;
            }

            id = R.id.tvLearnMore;
            AppCompatTextView tvLearnMore = ViewBindings.findChildViewById(rootView, id);
            if (tvLearnMore == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.vSeparatorBottom;
            View vSeparatorBottom = ViewBindings.findChildViewById(rootView, id);
            if (vSeparatorBottom == null) {
                break missingId;
            }

            id = R.id.vSeparatorTop;
            View vSeparatorTop = ViewBindings.findChildViewById(rootView, id);
            if (vSeparatorTop == null) {
                break missingId;
            }

            return new ItemProtectionToggleBinding((ConstraintLayout) rootView, isRouteProtectionActive,
                    tvLearnMore, tvTitle, vSeparatorBottom, vSeparatorTop);
        }
        // Turns the numeric id into its resource name so the exception text can be read.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
