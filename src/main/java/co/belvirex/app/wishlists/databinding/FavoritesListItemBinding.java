/*
 * Binds one row of the favorites_list_item layout. The root is a LinearLayout holding an
 * add-to-bag button, a product image, name and variant texts, actual and original price texts, a
 * promo overlay text, an unavailable tag, a divider and a ConstraintLayout container. The inflate
 * overloads inflate the row and hand its root to bind. bind resolves the ten children in a fixed
 * order and throws naming the first one that is absent. The root is exposed both by getRoot() and
 * as favoriteItemCard.
 */
package co.belvirex.app.wishlists.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.wishlists.R;

public final class FavoritesListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addFavToBagBtn;

  @NonNull
  public final ConstraintLayout ctrContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView favVariantImg;

  /**
   * Same instance as rootView. It comes from the root cast, not from a lookup.
   */
  @NonNull
  public final LinearLayout favoriteItemCard;

  @NonNull
  public final TextView itemActualPrice;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemOriginalPrice;

  @NonNull
  public final TextView itemVariant;

  @NonNull
  public final TextView promoBannerImageOverlay;

  /**
   * Bound from R.id.unavailable_tag, the only snake-case id here, so the field name and the layout
   * id differ.
   */
  @NonNull
  public final TextView unavailableTag;

  /**
   * Private. Only bind calls it, after confirming that all ten children are non-null.
   */
  private FavoritesListItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button addFavToBagBtn, @NonNull ConstraintLayout ctrContainer, @NonNull View divider,
      @NonNull ImageView favVariantImg, @NonNull LinearLayout favoriteItemCard,
      @NonNull TextView itemActualPrice, @NonNull TextView itemName,
      @NonNull TextView itemOriginalPrice, @NonNull TextView itemVariant,
      @NonNull TextView promoBannerImageOverlay, @NonNull TextView unavailableTag) {
    this.rootView = rootView;
    this.addFavToBagBtn = addFavToBagBtn;
    this.ctrContainer = ctrContainer;
    this.divider = divider;
    this.favVariantImg = favVariantImg;
    this.favoriteItemCard = favoriteItemCard;
    this.itemActualPrice = itemActualPrice;
    this.itemName = itemName;
    this.itemOriginalPrice = itemOriginalPrice;
    this.itemVariant = itemVariant;
    this.promoBannerImageOverlay = promoBannerImageOverlay;
    this.unavailableTag = unavailableTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoritesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoritesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the row root. The parent only supplies layout params
    // unless attachToParent asks for addView, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.favorites_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoritesListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.addFavToBagBtn;
      Button addFavToBagBtn = ViewBindings.findChildViewById(rootView, id);
      if (addFavToBagBtn == null) {
        break missingId;
      }

      id = R.id.ctrContainer;
      ConstraintLayout ctrContainer = ViewBindings.findChildViewById(rootView, id);
      if (ctrContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.favVariantImg;
      ImageView favVariantImg = ViewBindings.findChildViewById(rootView, id);
      if (favVariantImg == null) {
        break missingId;
      }

      // The root cast sits between lookups, so it runs only after the first four children are
      // found. A root that is not a LinearLayout then throws ClassCastException, not the
      // missing-view error.
      LinearLayout favoriteItemCard = (LinearLayout) rootView;

      id = R.id.itemActualPrice;
      TextView itemActualPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemActualPrice == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.itemOriginalPrice;
      TextView itemOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemOriginalPrice == null) {
        break missingId;
      }

      id = R.id.itemVariant;
      TextView itemVariant = ViewBindings.findChildViewById(rootView, id);
      if (itemVariant == null) {
        break missingId;
      }

      id = R.id.promoBannerImageOverlay;
      TextView promoBannerImageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (promoBannerImageOverlay == null) {
        break missingId;
      }

      // Last of the ten lookups. Reaching the return means every child was found.
      id = R.id.unavailable_tag;
      TextView unavailableTag = ViewBindings.findChildViewById(rootView, id);
      if (unavailableTag == null) {
        break missingId;
      }

      return new FavoritesListItemBinding((LinearLayout) rootView, addFavToBagBtn, ctrContainer,
          divider, favVariantImg, favoriteItemCard, itemActualPrice, itemName, itemOriginalPrice,
          itemVariant, promoBannerImageOverlay, unavailableTag);
    }
    // Example: a row whose layout lacks the promo overlay passes the first eight lookups and the
    // root cast, then breaks with id set to promoBannerImageOverlay's id, which the message names
    // in full.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
