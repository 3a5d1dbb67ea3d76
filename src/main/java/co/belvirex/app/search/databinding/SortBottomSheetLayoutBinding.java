/*
 * Binds the sort bottom sheet: a close icon, the ListView of sort choices and the apply button
 * inside a LinearLayout root. Whichever inflate overload is used, the view goes through bind. bind
 * finds the three children in the order close icon, list, button, and builds the holder only when
 * all are present. Otherwise it throws, naming the first id it could not find.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.id_SeUQkleo7w.search.R;

public final class SortBottomSheetLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView closeDialogImageView;

    @NonNull
    public final ListView sortListView;

    @NonNull
    public final Button applyButton;

    private SortBottomSheetLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeDialogImageView, @NonNull ListView sortListView, @NonNull Button applyButton) {
        this.rootView = rootView;
        this.closeDialogImageView = closeDialogImageView;
        this.sortListView = sortListView;
        this.applyButton = applyButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SortBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating detached, with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SortBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach true would return the parent rather than the new root that bind
        // needs. So the parent here only supplies layout params, and attaching is done by hand
        // after inflating.
        View root = inflater.inflate(R.layout.sort_bottom_sheet_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SortBottomSheetLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.closeDialogImageView;
            ImageView closeDialogImageView = ViewBindings.findChildViewById(rootView, id);
            if (closeDialogImageView == null) {
                break missingId;
            }

            id = R.id.sortListView;
            ListView sortListView = ViewBindings.findChildViewById(rootView, id);
            if (sortListView == null) {
                break missingId;
            }

            id = R.id.applyButton;
            Button applyButton = ViewBindings.findChildViewById(rootView, id);
            if (applyButton == null) {
                break missingId;
            }

            return new SortBottomSheetLayoutBinding((LinearLayout) rootView, closeDialogImageView, sortListView, applyButton);
        }
        // id here is the last one assigned before the break, which is the missing child's id.
        // getResourceName turns it into a readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
