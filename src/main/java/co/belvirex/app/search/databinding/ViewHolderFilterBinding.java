/*
 * Binds a filter value row in a LinearLayout: a selection box with its check image, the value's
 * name and its amount. Inflating and binding an existing root both end in bind. bind fetches the
 * four children one by one and stops at the first that is absent, throwing rather than returning a
 * partial binding.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.id_SeUQkleo7w.search.R;

public final class ViewHolderFilterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout selectedBox;

    @NonNull
    public final ImageView selected;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView amount;

    private ViewHolderFilterBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout selectedBox, @NonNull ImageView selected, @NonNull TextView name, @NonNull TextView amount) {
        this.rootView = rootView;
        this.selectedBox = selectedBox;
        this.selected = selected;
        this.name = name;
        this.amount = amount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach true, LayoutInflater would return the parent instead of this row's root. So
        // the root is inflated detached and added by hand when attachToParent is set, and a null
        // parent then fails.
        View root = inflater.inflate(R.layout.view_holder_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderFilterBinding bind(@NonNull View rootView) {
        int id;
        // A labelled block stands in for nested ifs: any failed lookup breaks out to the shared
        // throw, with id already set to the missing view. For example, if name is absent,
        // selectedBox and selected are found, id becomes R.id.name, and the message names it.
        missingId: {
            id = R.id.selectedBox;
            FrameLayout selectedBox = ViewBindings.findChildViewById(rootView, id);
            if (selectedBox == null) {
                break missingId;
            }

            id = R.id.selected;
            ImageView selected = ViewBindings.findChildViewById(rootView, id);
            if (selected == null) {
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

            return new ViewHolderFilterBinding((LinearLayout) rootView, selectedBox, selected, name, amount);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
