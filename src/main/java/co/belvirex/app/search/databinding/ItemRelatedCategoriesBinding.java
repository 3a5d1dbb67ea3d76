/*
 * Wraps the related-category item, a FrameLayout holding one category TextView, so callers read
 * tvCategory directly. inflate builds item_related_categories and hands the root to bind, which
 * checks that the text view exists before creating the holder.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.id_SeUQkleo7w.search.R;

public final class ItemRelatedCategoriesBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvCategory;

    private ItemRelatedCategoriesBinding(@NonNull FrameLayout rootView, @NonNull TextView tvCategory) {
        this.rootView = rootView;
        this.tvCategory = tvCategory;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRelatedCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRelatedCategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the parent only lends layout params. When attachToParent
        // is set, the root is added by hand, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_related_categories, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRelatedCategoriesBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvCategory;
            TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
            if (tvCategory == null) {
                break missingId;
            }

            // Fails with ClassCastException if the root is not a FrameLayout.
            return new ItemRelatedCategoriesBinding((FrameLayout) rootView, tvCategory);
        }
        // Reached only when tvCategory is absent; the message names its resource so the broken
        // layout can be found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
