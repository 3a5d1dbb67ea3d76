/*
 * Binds the dialog_wishlist_selector layout, a ConstraintLayout root with a close icon, a
 * RecyclerView, a title and a separator. It matches the remove-selector binding except that it
 * looks up no subtitle. Both inflate overloads end in bind, which checks the four children in
 * order and either builds the holder or throws naming the first missing id. The root is stored as
 * both rootView and wishlistSelectorDialog.
 */
package co.belvirex.app.wishlists.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.wishlists.R;

public final class DialogWishlistSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, taken from the root cast rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout wishlistSelectorDialog;

  @NonNull
  public final ImageView wsdClose;

  @NonNull
  public final RecyclerView wsdRecyclerView;

  @NonNull
  public final TextView wsdTitle;

  @NonNull
  public final View wspSeparator;

  private DialogWishlistSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout wishlistSelectorDialog, @NonNull ImageView wsdClose,
      @NonNull RecyclerView wsdRecyclerView, @NonNull TextView wsdTitle,
      @NonNull View wspSeparator) {
    this.rootView = rootView;
    this.wishlistSelectorDialog = wishlistSelectorDialog;
    this.wsdClose = wsdClose;
    this.wsdRecyclerView = wsdRecyclerView;
    this.wsdTitle = wsdTitle;
    this.wspSeparator = wspSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWishlistSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated root receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWishlistSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root itself. Attaching afterwards
    // keeps that true when attachToParent is set, and attaching then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_wishlist_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWishlistSelectorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout fails here with ClassCastException rather than with
      // the missing-view exception.
      ConstraintLayout wishlistSelectorDialog = (ConstraintLayout) rootView;

      id = R.id.wsdClose;
      ImageView wsdClose = ViewBindings.findChildViewById(rootView, id);
      if (wsdClose == null) {
        break missingId;
      }

      id = R.id.wsdRecyclerView;
      RecyclerView wsdRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (wsdRecyclerView == null) {
        break missingId;
      }

      id = R.id.wsdTitle;
      TextView wsdTitle = ViewBindings.findChildViewById(rootView, id);
      if (wsdTitle == null) {
        break missingId;
      }

      id = R.id.wspSeparator;
      View wspSeparator = ViewBindings.findChildViewById(rootView, id);
      if (wspSeparator == null) {
        break missingId;
      }

      return new DialogWishlistSelectorBinding((ConstraintLayout) rootView,
          wishlistSelectorDialog, wsdClose, wsdRecyclerView, wsdTitle, wspSeparator);
    }
    // Reachable only by break, with id left at the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
