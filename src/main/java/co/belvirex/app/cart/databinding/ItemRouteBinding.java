/*
 * Binds the route item layout, keeping typed references to its icon, price and title text, and two
 * separator views. Callers either inflate item_route through an inflate overload or pass an
 * already inflated root to bind. bind is the only path that calls the constructor, so every
 * binding it returns has all five children present.
 */
package co.belvirex.app.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.cart.R;

public final class ItemRouteBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * The icon view, checked first in bind, so its id is the one reported when several children
     * are absent.
     */
    public final AppCompatImageView ivIcon;

    public final AppCompatTextView tvPrice;

    public final AppCompatTextView tvTitle;

    public final View vSeparatorBottom;

    public final View vSeparatorTop;

    private ItemRouteBinding(ConstraintLayout rootView, AppCompatImageView ivIcon,
            AppCompatTextView tvPrice, AppCompatTextView tvTitle, View vSeparatorBottom,
            View vSeparatorTop) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvPrice = tvPrice;
        this.tvTitle = tvTitle;
        this.vSeparatorBottom = vSeparatorBottom;
        this.vSeparatorTop = vSeparatorTop;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as passing a null parent and false, so nothing is added to any container.
     */
    public static ItemRouteBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemRouteBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only for layout params here, and the explicit addView below then
        // attaches the root. Passing true with a null parent fails at that call.
        View root = inflater.inflate(R.layout.item_route, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Order matters: the lookups run ivIcon, tvPrice, tvTitle, then the two separators, and the
     * first null stops the search.
     */
    public static ItemRouteBinding bind(View rootView) {
        // Looks up each required child in turn; the id of the first missing one is reported.
        int id;
        // Only the return exits this block normally; any break falls through to the throw with id
        // set to the child that was not found.
        missingId: {
            id = R.id.ivIcon;
            AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tvPrice;
            AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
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

            // The cast assumes the layout root is a ConstraintLayout, which getRoot then returns
            // unchanged.
            return new ItemRouteBinding((ConstraintLayout) rootView, ivIcon, tvPrice, tvTitle,
                    vSeparatorBottom, vSeparatorTop);
        }
        // id is the last value assigned before the break, so only one missing view is named even
        // if more are absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
