/*
 * Inflates or wraps the wishlist selector list item layout and keeps typed references to five of
 * its children: a create-new label, an icon, an item layout, a subtitle label and a title label.
 * Both inflate overloads end in bind. bind finds the five children in order and builds the holder
 * only if every one exists. Otherwise it throws a NullPointerException that names the first
 * missing ID. The root view must be a ConstraintLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.wishlists.R;

public final class ItemWishlistSelectorSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView wishlistCreateNew;

  @NonNull
  public final ImageView wishlistIcon;

  /**
   * Separate from the private root field: this is a nested child with its own ID, found by lookup,
   * not the root itself.
   */
  @NonNull
  public final ConstraintLayout wishlistItem;

  @NonNull
  public final TextView wishlistSubtitleLabel;

  @NonNull
  public final TextView wishlistTitleLabel;

  /**
   * Private so that instances come only from bind, which guarantees none of these references is
   * null.
   */
  private ItemWishlistSelectorSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView wishlistCreateNew, @NonNull ImageView wishlistIcon,
      @NonNull ConstraintLayout wishlistItem, @NonNull TextView wishlistSubtitleLabel,
      @NonNull TextView wishlistTitleLabel) {
    this.rootView = rootView;
    this.wishlistCreateNew = wishlistCreateNew;
    this.wishlistIcon = wishlistIcon;
    this.wishlistItem = wishlistItem;
    this.wishlistSubtitleLabel = wishlistSubtitleLabel;
    this.wishlistTitleLabel = wishlistTitleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWishlistSelectorSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWishlistSelectorSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only shapes the layout params. Attaching happens below through
    // addView, so passing false here avoids adding the view twice.
    View root = inflater.inflate(R.layout.item_wishlist_selector_selection, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWishlistSelectorSelectionBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id set to the ID that failed. For example, a layout without
    // wishlistIcon stops at the second lookup and reports wishlistIcon, even if later views are
    // also absent.
    missingId: {
      id = R.id.wishlistCreateNew;
      TextView wishlistCreateNew = ViewBindings.findChildViewById(rootView, id);
      if (wishlistCreateNew == null) {
        break missingId;
      }

      id = R.id.wishlistIcon;
      ImageView wishlistIcon = ViewBindings.findChildViewById(rootView, id);
      if (wishlistIcon == null) {
        break missingId;
      }

      id = R.id.wishlistItem;
      ConstraintLayout wishlistItem = ViewBindings.findChildViewById(rootView, id);
      if (wishlistItem == null) {
        break missingId;
      }

      id = R.id.wishlistSubtitleLabel;
      TextView wishlistSubtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (wishlistSubtitleLabel == null) {
        break missingId;
      }

      id = R.id.wishlistTitleLabel;
      TextView wishlistTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (wishlistTitleLabel == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the inflated layout's root is not a
      // ConstraintLayout.
      return new ItemWishlistSelectorSelectionBinding((ConstraintLayout) rootView,
          wishlistCreateNew, wishlistIcon, wishlistItem, wishlistSubtitleLabel, wishlistTitleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
