/*
 * Binds the photo search results layout, whose root is a NestedScrollView, to twelve typed
 * references, among them a custom popup view, a product recycler view and a sort spinner. inflate
 * creates the tree and hands it to bind, which resolves eleven children by id in a fixed order and
 * then calls the private constructor. containerScrollView is not looked up. It is the root itself
 * cast to its type, so it and getRoot return the same object. The first missing id ends bind with
 * a NullPointerException naming that view.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.id_SeUQkleo7w.search.R;
import co.belvirex.app.utils.customviews.EmbeddedPopup;

public final class ActivityPhotoSearchResultsBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final RelativeLayout anchorsLayout;

    @NonNull
    public final ImageView backImageView;

    @NonNull
    public final ImageView closeImageView;

    @NonNull
    public final ConstraintLayout container;

    /**
     * Holds the same object as rootView. bind assigns it by casting the root rather than by
     * searching for an id.
     */
    @NonNull
    public final NestedScrollView containerScrollView;

    @NonNull
    public final ImageView photoImageView;

    @NonNull
    public final EmbeddedPopup popup;

    @NonNull
    public final RecyclerView productsRecyclerView;

    @NonNull
    public final ProgressBar progressIndicator;

    @NonNull
    public final LinearLayout replaceImageLayout;

    @NonNull
    public final Spinner sortSpinner;

    @NonNull
    public final TextView titleTextView;

    /**
     * Private, so the only way to get an instance is through bind, after every looked-up argument
     * has been checked for null.
     */
    private ActivityPhotoSearchResultsBinding(@NonNull NestedScrollView rootView,
                                              @NonNull RelativeLayout anchorsLayout, @NonNull ImageView backImageView,
                                              @NonNull ImageView closeImageView, @NonNull ConstraintLayout container,
                                              @NonNull NestedScrollView containerScrollView,
                                              @NonNull ImageView photoImageView, @NonNull EmbeddedPopup popup,
                                              @NonNull RecyclerView productsRecyclerView,
                                              @NonNull ProgressBar progressIndicator,
                                              @NonNull LinearLayout replaceImageLayout, @NonNull Spinner sortSpinner,
                                              @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.anchorsLayout = anchorsLayout;
        this.backImageView = backImageView;
        this.closeImageView = closeImageView;
        this.container = container;
        this.containerScrollView = containerScrollView;
        this.photoImageView = photoImageView;
        this.popup = popup;
        this.productsRecyclerView = productsRecyclerView;
        this.progressIndicator = progressIndicator;
        this.replaceImageLayout = replaceImageLayout;
        this.sortSpinner = sortSpinner;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPhotoSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout parameters from the layout file are discarded by
        // LayoutInflater.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPhotoSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the root; attaching happens below. A true attachToParent with a
        // null parent throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_photo_search_results, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPhotoSearchResultsBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks to the throw after this block, with id still set to the failing
        // resource. For example, if anchorsLayout, backImageView and closeImageView resolve but
        // container does not, the message names container, and photoImageView and every later view
        // are never searched for.
        missingId: {
            id = R.id.anchorsLayout;
            RelativeLayout anchorsLayout = ViewBindings.findChildViewById(rootView, id);
            if (anchorsLayout == null) {
                break missingId;
            }

            id = R.id.backImageView;
            ImageView backImageView = ViewBindings.findChildViewById(rootView, id);
            if (backImageView == null) {
                break missingId;
            }

            id = R.id.closeImageView;
            ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
            if (closeImageView == null) {
                break missingId;
            }

            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // findChildViewById searches only below the root, so the scroll container is taken
            // from the root directly. No missing-id check applies to it, and the cast throws
            // ClassCastException if the root is another type.
            NestedScrollView containerScrollView = (NestedScrollView) rootView;

            id = R.id.photoImageView;
            ImageView photoImageView = ViewBindings.findChildViewById(rootView, id);
            if (photoImageView == null) {
                break missingId;
            }

            id = R.id.popup;
            // The return type is inferred from this variable. A view with this id that is not an
            // EmbeddedPopup throws ClassCastException here rather than reaching the null check.
            EmbeddedPopup popup = ViewBindings.findChildViewById(rootView, id);
            if (popup == null) {
                break missingId;
            }

            id = R.id.productsRecyclerView;
            RecyclerView productsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (productsRecyclerView == null) {
                break missingId;
            }

            id = R.id.progressIndicator;
            ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.replaceImageLayout;
            LinearLayout replaceImageLayout = ViewBindings.findChildViewById(rootView, id);
            if (replaceImageLayout == null) {
                break missingId;
            }

            id = R.id.sortSpinner;
            Spinner sortSpinner = ViewBindings.findChildViewById(rootView, id);
            if (sortSpinner == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded. The root is cast once more for
            // rootView, so this argument and containerScrollView are the same instance.
            return new ActivityPhotoSearchResultsBinding((NestedScrollView) rootView, anchorsLayout,
                    backImageView, closeImageView, container, containerScrollView, photoImageView, popup,
                    productsRecyclerView, progressIndicator, replaceImageLayout, sortSpinner,
                    titleTextView);
        }
        // Only a break reaches this line. getResourceName turns the failing id into its
        // package:type/name string for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
