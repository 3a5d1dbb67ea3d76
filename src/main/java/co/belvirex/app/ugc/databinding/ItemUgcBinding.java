/*
 * Binds the item_ugc layout to typed references for its anchor container, image card,
 * EmbeddedPopup and image view, all rooted in a ConstraintLayout. inflate creates the views and
 * hands the root to bind, which fills the holder only when every child is found. Otherwise bind
 * throws, naming the missing view. A caller can use the single-argument inflate for a detached
 * row, the three-argument form to control the parent, or bind for a view it already has.
 */
package co.belvirex.app.ugc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.ugc.R;
import co.belvirex.app.utils.customviews.EmbeddedPopup;

public final class ItemUgcBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout anchorsLayout;

  @NonNull
  public final CardView imageCard;

  @NonNull
  public final EmbeddedPopup popup;

  @NonNull
  public final ImageView ugcImage;

  private ItemUgcBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout anchorsLayout, @NonNull CardView imageCard,
      @NonNull EmbeddedPopup popup, @NonNull ImageView ugcImage) {
    this.rootView = rootView;
    this.anchorsLayout = anchorsLayout;
    this.imageCard = imageCard;
    this.popup = popup;
    this.ugcImage = ugcImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUgcBinding inflate(@NonNull LayoutInflater inflater) {
    // This gives a detached root with no parent, which is equivalent to calling the three-argument
    // form with null and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUgcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself, so the return value is the item root; a
    // non-null parent is required when attachToParent is true, since it is used directly for
    // addView.
    View root = inflater.inflate(R.layout.item_ugc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUgcBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups go anchorsLayout, imageCard, popup, ugcImage, and a break leaves id on the first one
    // not found. For instance, a layout lacking only the popup reaches the throw with id set to
    // the popup id, and ugcImage is never looked up.
    missingId: {
      id = R.id.anchorsLayout;
      RelativeLayout anchorsLayout = ViewBindings.findChildViewById(rootView, id);
      if (anchorsLayout == null) {
        break missingId;
      }

      id = R.id.imageCard;
      CardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.popup;
      // The view found under this id must actually be an EmbeddedPopup, because the generic lookup
      // result is assigned to that type.
      EmbeddedPopup popup = ViewBindings.findChildViewById(rootView, id);
      if (popup == null) {
        break missingId;
      }

      id = R.id.ugcImage;
      ImageView ugcImage = ViewBindings.findChildViewById(rootView, id);
      if (ugcImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ItemUgcBinding((ConstraintLayout) rootView, anchorsLayout, imageCard, popup,
          ugcImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
