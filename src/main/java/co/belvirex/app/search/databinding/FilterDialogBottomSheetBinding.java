/*
 * Binds a bottom sheet layout for choosing filters, whose root is a ConstraintLayout, to eight
 * typed references: apply, clear and close controls, a title, a divider, a filter options list, a
 * progress bar and an empty-state view. Both inflate overloads end in bind. bind searches for each
 * child by id in a fixed order and calls the private constructor only when all eight are found. If
 * a lookup fails, bind stops and throws a NullPointerException naming the first missing id.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.id_SeUQkleo7w.search.R;
import co.belvirex.app.utils.customviews.EmptyStateView;

public final class FilterDialogBottomSheetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton applyButton;

    /**
     * Typed as TextView, so any TextView with this id satisfies the lookup, including subclasses.
     */
    @NonNull
    public final TextView clearButton;

    @NonNull
    public final ImageView closeButton;

    /**
     * Declared as plain View, so a view of any class carrying this id will bind here.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final EmptyStateView errorState;

    @NonNull
    public final RecyclerView filterOptions;

    @NonNull
    public final ProgressBar progressIndicator;

    @NonNull
    public final TextView title;

    /**
     * Private, so instances come only from bind, which has already null-checked every child
     * argument.
     */
    private FilterDialogBottomSheetBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull AppCompatButton applyButton, @NonNull TextView clearButton,
                                           @NonNull ImageView closeButton, @NonNull View dividerView,
                                           @NonNull EmptyStateView errorState,
                                           @NonNull RecyclerView filterOptions,
                                           @NonNull ProgressBar progressIndicator, @NonNull TextView title) {
        this.rootView = rootView;
        this.applyButton = applyButton;
        this.clearButton = clearButton;
        this.closeButton = closeButton;
        this.dividerView = dividerView;
        this.errorState = errorState;
        this.filterOptions = filterOptions;
        this.progressIndicator = progressIndicator;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FilterDialogBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, LayoutInflater ignores the root's layout parameters from the layout
        // file.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FilterDialogBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is never attached during inflation. When attachToParent is true, parent must be
        // non-null or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.filter_dialog_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FilterDialogBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks to the throw after this block, with id left on the failing
        // resource. For example, if applyButton and clearButton resolve but closeButton does not,
        // the message names closeButton, and dividerView and every later view are never looked up.
        missingId: {
            id = R.id.applyButton;
            AppCompatButton applyButton = ViewBindings.findChildViewById(rootView, id);
            if (applyButton == null) {
                break missingId;
            }

            id = R.id.clearButton;
            TextView clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }

            id = R.id.closeButton;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.dividerView;
            // Because the target type is View, this check fails only when the id is absent from
            // the tree, never because of a type mismatch.
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.errorState;
            EmptyStateView errorState = ViewBindings.findChildViewById(rootView, id);
            if (errorState == null) {
                break missingId;
            }

            id = R.id.filterOptions;
            RecyclerView filterOptions = ViewBindings.findChildViewById(rootView, id);
            if (filterOptions == null) {
                break missingId;
            }

            id = R.id.progressIndicator;
            ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeeded. The cast requires the layout's root
            // to be a ConstraintLayout.
            return new FilterDialogBottomSheetBinding((ConstraintLayout) rootView, applyButton,
                    clearButton, closeButton, dividerView, errorState, filterOptions, progressIndicator,
                    title);
        }
        // Only a break reaches this line. getResourceName turns the failing id into its
        // package:type/name string for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
