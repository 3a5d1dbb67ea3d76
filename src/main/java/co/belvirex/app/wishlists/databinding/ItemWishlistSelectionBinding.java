/*
 * Inflates or wraps the wishlist selection list item layout and keeps typed references to eight of
 * its children: an image container, a layout, an options button, a count label, three image views
 * and a title label. Both inflate overloads end in bind. bind resolves the children one by one in
 * a fixed order and stops at the first one it cannot find. It then throws a NullPointerException
 * naming that ID, so a holder exists only when all eight were found. The root view must be a
 * CardView because bind casts it.
 */
package co.belvirex.app.wishlists.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.wishlists.R;

public final class ItemWishlistSelectionBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot(), which returns it typed as CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout listItemImageLayout;

  @NonNull
  public final ConstraintLayout wishItemsLayout;

  @NonNull
  public final ImageButton wishlistOptionsBtn;

  @NonNull
  public final TextView wishlistSelectionItemCount;

  @NonNull
  public final ImageView wishlistSelectionItemImageEnd;

  @NonNull
  public final ImageView wishlistSelectionItemImageMid;

  @NonNull
  public final ImageView wishlistSelectionItemImageStart;

  @NonNull
  public final TextView wishlistSelectionWishlistTitle;

  private ItemWishlistSelectionBinding(@NonNull CardView rootView,
      @NonNull LinearLayout listItemImageLayout, @NonNull ConstraintLayout wishItemsLayout,
      @NonNull ImageButton wishlistOptionsBtn, @NonNull TextView wishlistSelectionItemCount,
      @NonNull ImageView wishlistSelectionItemImageEnd,
      @NonNull ImageView wishlistSelectionItemImageMid,
      @NonNull ImageView wishlistSelectionItemImageStart,
      @NonNull TextView wishlistSelectionWishlistTitle) {
    this.rootView = rootView;
    this.listItemImageLayout = listItemImageLayout;
    this.wishItemsLayout = wishItemsLayout;
    this.wishlistOptionsBtn = wishlistOptionsBtn;
    this.wishlistSelectionItemCount = wishlistSelectionItemCount;
    this.wishlistSelectionItemImageEnd = wishlistSelectionItemImageEnd;
    this.wishlistSelectionItemImageMid = wishlistSelectionItemImageMid;
    this.wishlistSelectionItemImageStart = wishlistSelectionItemImageStart;
    this.wishlistSelectionWishlistTitle = wishlistSelectionWishlistTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWishlistSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience for callers without a parent: the item is inflated detached, and the caller must
    // attach the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWishlistSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. The parent, when given, only supplies fitting layout
    // params, and the addView below attaches when asked. That way the view is added once, and bind
    // receives the item root rather than the parent.
    View root = inflater.inflate(R.layout.item_wishlist_selection, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWishlistSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and id is overwritten before each one. For example, if both
    // wish_items_layout and wishlist_options_btn were absent, the loop breaks at the second step
    // and only wish_items_layout is reported.
    missingId: {
      id = R.id.list_item_image_layout;
      LinearLayout listItemImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (listItemImageLayout == null) {
        break missingId;
      }

      id = R.id.wish_items_layout;
      ConstraintLayout wishItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (wishItemsLayout == null) {
        break missingId;
      }

      id = R.id.wishlist_options_btn;
      ImageButton wishlistOptionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (wishlistOptionsBtn == null) {
        break missingId;
      }

      id = R.id.wishlist_selection_item_count;
      TextView wishlistSelectionItemCount = ViewBindings.findChildViewById(rootView, id);
      if (wishlistSelectionItemCount == null) {
        break missingId;
      }

      id = R.id.wishlist_selection_item_image_end;
      ImageView wishlistSelectionItemImageEnd = ViewBindings.findChildViewById(rootView, id);
      if (wishlistSelectionItemImageEnd == null) {
        break missingId;
      }

      id = R.id.wishlist_selection_item_image_mid;
      ImageView wishlistSelectionItemImageMid = ViewBindings.findChildViewById(rootView, id);
      if (wishlistSelectionItemImageMid == null) {
        break missingId;
      }

      id = R.id.wishlist_selection_item_image_start;
      ImageView wishlistSelectionItemImageStart = ViewBindings.findChildViewById(rootView, id);
      if (wishlistSelectionItemImageStart == null) {
        break missingId;
      }

      id = R.id.wishlist_selection_wishlist_title;
      TextView wishlistSelectionWishlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (wishlistSelectionWishlistTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views. The cast throws
      // ClassCastException if the root is not a CardView.
      return new ItemWishlistSelectionBinding((CardView) rootView, listItemImageLayout,
          wishItemsLayout, wishlistOptionsBtn, wishlistSelectionItemCount,
          wishlistSelectionItemImageEnd, wishlistSelectionItemImageMid, wishlistSelectionItemImageStart,
          wishlistSelectionWishlistTitle);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the exception
    // message shows a readable identifier instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
