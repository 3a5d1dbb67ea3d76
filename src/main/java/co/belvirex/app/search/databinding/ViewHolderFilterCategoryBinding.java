/*
 * Binds a filter category row: a tappable bar with the category's name, amount and arrow, and a
 * RecyclerView below it. Both inflate overloads build view_holder_filter_category and go through
 * bind, which finds the five children in order and throws on the first one absent. bind alone can
 * wrap a root created elsewhere. The nested RecyclerView is only located here; this class sets no
 * adapter or items on it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.id_SeUQkleo7w.search.R;

public final class ViewHolderFilterCategoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout barButton;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView amount;

    @NonNull
    public final ImageView arrowImageView;

    @NonNull
    public final RecyclerView recyclerView;

    private ViewHolderFilterCategoryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout barButton, @NonNull TextView name, @NonNull TextView amount, @NonNull ImageView arrowImageView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.barButton = barButton;
        this.name = name;
        this.amount = amount;
        this.arrowImageView = arrowImageView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderFilterCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderFilterCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached because inflate with attach true returns the parent, not
        // the root that bind needs. The parent still shapes the root's layout params.
        View root = inflater.inflate(R.layout.view_holder_filter_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderFilterCategoryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups go in declaration order and each one sets id first. So when several children
            // are missing, the error reports barButton before name, name before amount, and so on.
            id = R.id.barButton;
            LinearLayout barButton = ViewBindings.findChildViewById(rootView, id);
            if (barButton == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.amount;
            TextView amount = ViewBindings.findChildViewById(rootView, id);
            if (amount == null) {
                break missingId;
            }

            id = R.id.arrowImageView;
            ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
            if (arrowImageView == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // All five children were found; the cast requires a LinearLayout root.
            return new ViewHolderFilterCategoryBinding((LinearLayout) rootView, barButton, name, amount, arrowImageView, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
