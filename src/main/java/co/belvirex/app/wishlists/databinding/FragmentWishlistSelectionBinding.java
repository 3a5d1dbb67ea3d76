/*
 * Inflates or wraps the wishlist selection fragment layout and keeps typed references to its
 * progress bar and recycler view. Both inflate overloads end in bind, which looks up each required
 * child by ID and builds the holder only when every lookup succeeds. If one fails it throws a
 * NullPointerException naming the first missing resource. The root is cast to ConstraintLayout, so
 * the layout's top element must be one.
 */
package co.belvirex.app.wishlists.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.wishlists.R;

public final class FragmentWishlistSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final RecyclerView wishlistSelectionRecyclerView;

  private FragmentWishlistSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressIndicator,
      @NonNull RecyclerView wishlistSelectionRecyclerView) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
    this.wishlistSelectionRecyclerView = wishlistSelectionRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWishlistSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches, so the caller must add getRoot() to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWishlistSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here so that the explicit addView below does the attaching. A
    // non-null parent is still passed so that LayoutInflater builds layout params suited to it.
    View root = inflater.inflate(R.layout.fragment_wishlist_selection, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this line throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWishlistSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labelled block with id still holding the ID that was
    // not found, so the code after the block reports exactly that view.
    missingId: {
      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.wishlistSelectionRecyclerView;
      RecyclerView wishlistSelectionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (wishlistSelectionRecyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a ConstraintLayout.
      return new FragmentWishlistSelectionBinding((ConstraintLayout) rootView, progressIndicator,
          wishlistSelectionRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
