/*
 * Binds the dialog_wishlist_selector_variant layout, whose root is a CardView containing an option
 * list, a progress indicator container, a save button and a spinner. The inflate overloads inflate
 * this layout and pass the root to bind. bind looks the four children up in order and throws
 * naming the first one that is absent. The CardView root is exposed both through getRoot() and as
 * addToWishlistDialog.
 */
package co.belvirex.app.wishlists.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.utils.customviews.ThemedBoundedButton;
import co.belvirex.app.wishlists.R;

public final class DialogWishlistSelectorVariantBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView addToWishlistDialog;

  @NonNull
  public final RecyclerView productOptions;

  /**
   * Typed here as a ConstraintLayout container, so the view under progressIndicator in this layout
   * must be a ConstraintLayout. Any other type fails the assignment cast in bind.
   */
  @NonNull
  public final ConstraintLayout progressIndicator;

  @NonNull
  public final ThemedBoundedButton wishlistSave;

  @NonNull
  public final Spinner wishlistSpinner;

  private DialogWishlistSelectorVariantBinding(@NonNull CardView rootView,
      @NonNull CardView addToWishlistDialog, @NonNull RecyclerView productOptions,
      @NonNull ConstraintLayout progressIndicator, @NonNull ThemedBoundedButton wishlistSave,
      @NonNull Spinner wishlistSpinner) {
    this.rootView = rootView;
    this.addToWishlistDialog = addToWishlistDialog;
    this.productOptions = productOptions;
    this.progressIndicator = progressIndicator;
    this.wishlistSave = wishlistSave;
    this.wishlistSpinner = wishlistSpinner;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWishlistSelectorVariantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWishlistSelectorVariantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind receives the CardView root rather than the parent. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_wishlist_selector_variant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWishlistSelectorVariantBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // Cast before any lookup. A root that is not a CardView throws ClassCastException instead of
      // the missing-view message.
      CardView addToWishlistDialog = (CardView) rootView;

      id = R.id.productOptions;
      RecyclerView productOptions = ViewBindings.findChildViewById(rootView, id);
      if (productOptions == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ConstraintLayout progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.wishlistSave;
      ThemedBoundedButton wishlistSave = ViewBindings.findChildViewById(rootView, id);
      if (wishlistSave == null) {
        break missingId;
      }

      id = R.id.wishlistSpinner;
      Spinner wishlistSpinner = ViewBindings.findChildViewById(rootView, id);
      if (wishlistSpinner == null) {
        break missingId;
      }

      // rootView is cast a second time for the constructor, and both casts yield the same object.
      return new DialogWishlistSelectorVariantBinding((CardView) rootView, addToWishlistDialog,
          productOptions, progressIndicator, wishlistSave, wishlistSpinner);
    }
    // Example: with productOptions and progressIndicator present but wishlistSave absent, id holds
    // the save button's id and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
