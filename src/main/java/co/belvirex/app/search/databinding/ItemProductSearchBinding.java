/*
 * Gives typed access to the product search item's card, image, name and price views. Both inflate
 * overloads create the item_product_search layout and pass its root to bind. bind looks up each
 * required child once and wraps them in a holder whose fields never change. bind can also wrap a
 * root inflated some other way. A root without one of these children fails at once instead of
 * yielding a null field.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.id_SeUQkleo7w.search.R;

public final class ItemProductSearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView productImageImageView;

    @NonNull
    public final TextView itemNameTextView;

    @NonNull
    public final TextView itemPriceTextView;

    private ItemProductSearchBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView, @NonNull ImageView productImageImageView, @NonNull TextView itemNameTextView, @NonNull TextView itemPriceTextView) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.productImageImageView = productImageImageView;
        this.itemNameTextView = itemNameTextView;
        this.itemPriceTextView = itemPriceTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemProductSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is inflated without a container's layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemProductSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, is used only to build the root's layout params. Attaching is
        // done by hand below, so attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.item_product_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemProductSearchBinding bind(@NonNull View rootView) {
        int id;
        // Each step writes its id before searching, so a break leaves id holding the first missing
        // view's id for the exception below. Lookups run in declaration order.
        missingId: {
            id = R.id.cardView;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.productImageImageView;
            ImageView productImageImageView = ViewBindings.findChildViewById(rootView, id);
            if (productImageImageView == null) {
                break missingId;
            }

            id = R.id.itemNameTextView;
            TextView itemNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (itemNameTextView == null) {
                break missingId;
            }

            id = R.id.itemPriceTextView;
            TextView itemPriceTextView = ViewBindings.findChildViewById(rootView, id);
            if (itemPriceTextView == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ItemProductSearchBinding((LinearLayout) rootView, cardView, productImageImageView, itemNameTextView, itemPriceTextView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
