/*
 * Binds one checkout review row, rooted in a ConstraintLayout, to its card, image, count text and
 * icon views. bind takes the root itself as the container field and then looks up four child ids
 * in order, throwing with the resource name of the first missing id. Both inflate overloads end in
 * bind, so a freshly inflated row is checked the same way as an existing view.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.checkout.R;

public final class ItemCheckoutReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Always the same object as the root view, since bind assigns the cast root rather than
   * searching for a child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CardView imageCard;

  @NonNull
  public final TextView productCount;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final ImageView rechargeIcon;

  private ItemCheckoutReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull CardView imageCard,
      @NonNull TextView productCount, @NonNull ImageView productImage,
      @NonNull ImageView rechargeIcon) {
    this.rootView = rootView;
    this.container = container;
    this.imageCard = imageCard;
    this.productCount = productCount;
    this.productImage = productImage;
    this.rechargeIcon = rechargeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckoutReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckoutReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. With attachToParent false, the caller gets a view sized
    // for parent that has not yet been added to it.
    View root = inflater.inflate(R.layout.item_checkout_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckoutReviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any id check, so a root of another type fails with
      // ClassCastException rather than with the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.imageCard;
      CardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.productCount;
      TextView productCount = ViewBindings.findChildViewById(rootView, id);
      if (productCount == null) {
        break missingId;
      }

      id = R.id.productImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.rechargeIcon;
      ImageView rechargeIcon = ViewBindings.findChildViewById(rootView, id);
      if (rechargeIcon == null) {
        break missingId;
      }

      return new ItemCheckoutReviewBinding((ConstraintLayout) rootView, container, imageCard,
          productCount, productImage, rechargeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
