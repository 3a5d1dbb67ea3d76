/*
 * Holds typed references to the views of the item_block_gallery layout, whose root is a
 * ConstraintLayout. Its children include two badges, each a MaterialCardView with an icon and a
 * title, a RecyclerView with a ScrollingPagerIndicator, an ImageView emptyPlaceholder, a
 * FavoriteButton inside a FrameLayout, a plain View, a label and a LinearLayout. The inflate
 * methods build the tree and hand it to bind, which checks fourteen child ids in order and throws
 * a NullPointerException naming the first one absent. Only bind calls the private constructor, so
 * every public field of an instance refers to a real view.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.productdetails.R;
import co.belvirex.commonui.customviews.FavoriteButton;

import com.google.android.material.card.MaterialCardView;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class ItemBlockGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView badgeBottom;

  @NonNull
  public final ImageView badgeBottomIcon;

  @NonNull
  public final TextView badgeBottomTitle;

  @NonNull
  public final MaterialCardView badgeTop;

  @NonNull
  public final ImageView badgeTopIcon;

  @NonNull
  public final TextView badgeTopTitle;

  @NonNull
  public final ScrollingPagerIndicator circleIndicator;

  /**
   * container is the root view itself, not a child, so it and getRoot() return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView emptyPlaceholder;

  @NonNull
  public final FavoriteButton favoriteButton;

  @NonNull
  public final FrameLayout favoriteContainer;

  /**
   * Typed as plain View, so any view class under this id is accepted; bind checks only that the
   * view is present.
   */
  @NonNull
  public final View favoritingNotAllowed;

  @NonNull
  public final TextView promoBannerLabel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout shopSimilarLayout;

  private ItemBlockGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView badgeBottom, @NonNull ImageView badgeBottomIcon,
      @NonNull TextView badgeBottomTitle, @NonNull MaterialCardView badgeTop,
      @NonNull ImageView badgeTopIcon, @NonNull TextView badgeTopTitle,
      @NonNull ScrollingPagerIndicator circleIndicator, @NonNull ConstraintLayout container,
      @NonNull ImageView emptyPlaceholder, @NonNull FavoriteButton favoriteButton,
      @NonNull FrameLayout favoriteContainer, @NonNull View favoritingNotAllowed,
      @NonNull TextView promoBannerLabel, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout shopSimilarLayout) {
    this.rootView = rootView;
    this.badgeBottom = badgeBottom;
    this.badgeBottomIcon = badgeBottomIcon;
    this.badgeBottomTitle = badgeBottomTitle;
    this.badgeTop = badgeTop;
    this.badgeTopIcon = badgeTopIcon;
    this.badgeTopTitle = badgeTopTitle;
    this.circleIndicator = circleIndicator;
    this.container = container;
    this.emptyPlaceholder = emptyPlaceholder;
    this.favoriteButton = favoriteButton;
    this.favoriteContainer = favoriteContainer;
    this.favoritingNotAllowed = favoritingNotAllowed;
    this.promoBannerLabel = promoBannerLabel;
    this.recyclerView = recyclerView;
    this.shopSimilarLayout = shopSimilarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the layout's own root, with
    // parent only lending layout parameters. If attachToParent is true and parent is null, addView
    // throws before bind runs.
    View root = inflater.inflate(R.layout.item_block_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow field order, from badgeBottom to shopSimilarLayout. If badgeTop and
   * recyclerView are both missing, only badgeTop is reported, because the block is left at the
   * first null.
   */
  @NonNull
  public static ItemBlockGalleryBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.badgeBottom;
      MaterialCardView badgeBottom = ViewBindings.findChildViewById(rootView, id);
      if (badgeBottom == null) {
        break missingId;
      }

      id = R.id.badgeBottomIcon;
      ImageView badgeBottomIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeBottomIcon == null) {
        break missingId;
      }

      id = R.id.badgeBottomTitle;
      TextView badgeBottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (badgeBottomTitle == null) {
        break missingId;
      }

      id = R.id.badgeTop;
      MaterialCardView badgeTop = ViewBindings.findChildViewById(rootView, id);
      if (badgeTop == null) {
        break missingId;
      }

      id = R.id.badgeTopIcon;
      ImageView badgeTopIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeTopIcon == null) {
        break missingId;
      }

      id = R.id.badgeTopTitle;
      TextView badgeTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (badgeTopTitle == null) {
        break missingId;
      }

      id = R.id.circleIndicator;
      // A view under this id that is not a ScrollingPagerIndicator fails with ClassCastException
      // at this assignment rather than reaching the missing-view message.
      ScrollingPagerIndicator circleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicator == null) {
        break missingId;
      }

      // This root cast sits between the lookups. A root that is not a ConstraintLayout throws
      // ClassCastException here only after the seven earlier children were found; an earlier
      // missing child is reported first.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.emptyPlaceholder;
      ImageView emptyPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (emptyPlaceholder == null) {
        break missingId;
      }

      id = R.id.favoriteButton;
      FavoriteButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.favoriteContainer;
      FrameLayout favoriteContainer = ViewBindings.findChildViewById(rootView, id);
      if (favoriteContainer == null) {
        break missingId;
      }

      id = R.id.favoritingNotAllowed;
      View favoritingNotAllowed = ViewBindings.findChildViewById(rootView, id);
      if (favoritingNotAllowed == null) {
        break missingId;
      }

      id = R.id.promoBannerLabel;
      TextView promoBannerLabel = ViewBindings.findChildViewById(rootView, id);
      if (promoBannerLabel == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shopSimilarLayout;
      LinearLayout shopSimilarLayout = ViewBindings.findChildViewById(rootView, id);
      if (shopSimilarLayout == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field. This cast cannot fail, since the
      // same cast already succeeded for container.
      return new ItemBlockGalleryBinding((ConstraintLayout) rootView, badgeBottom, badgeBottomIcon,
          badgeBottomTitle, badgeTop, badgeTopIcon, badgeTopTitle, circleIndicator, container,
          emptyPlaceholder, favoriteButton, favoriteContainer, favoritingNotAllowed,
          promoBannerLabel, recyclerView, shopSimilarLayout);
    }
    // id holds the last lookup attempted, which is the one that failed. getResourceName renders it
    // as package:id/name, for example a name ending in id/favoriteButton when that lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
