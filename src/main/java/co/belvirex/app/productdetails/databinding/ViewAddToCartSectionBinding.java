/*
 * Binds the view_add_to_cart_section layout: two ThemedBoundedButton views, addToCartButton and
 * soldOut, two ConstraintLayout containers, notifyWhenAvailableButton and shopPayButton, and three
 * plain text and image views. inflate creates the views and hands the root to bind; bind also
 * accepts an existing view. Every one of the seven children must be present, otherwise bind throws
 * before a binding is created, so callers never receive a partly filled binding.
 */
package co.belvirex.app.productdetails.databinding;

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

import co.belvirex.app.productdetails.R;
import co.belvirex.app.utils.customviews.ThemedBoundedButton;

public final class ViewAddToCartSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThemedBoundedButton addToCartButton;

  @NonNull
  public final TextView notifyTextView;

  @NonNull
  public final ConstraintLayout notifyWhenAvailableButton;

  @NonNull
  public final ConstraintLayout shopPayButton;

  @NonNull
  public final ImageView shopPayLogo;

  @NonNull
  public final TextView shopPayText;

  @NonNull
  public final ThemedBoundedButton soldOut;

  private ViewAddToCartSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThemedBoundedButton addToCartButton, @NonNull TextView notifyTextView,
      @NonNull ConstraintLayout notifyWhenAvailableButton,
      @NonNull ConstraintLayout shopPayButton, @NonNull ImageView shopPayLogo,
      @NonNull TextView shopPayText, @NonNull ThemedBoundedButton soldOut) {
    this.rootView = rootView;
    this.addToCartButton = addToCartButton;
    this.notifyTextView = notifyTextView;
    this.notifyWhenAvailableButton = notifyWhenAvailableButton;
    this.shopPayButton = shopPayButton;
    this.shopPayLogo = shopPayLogo;
    this.shopPayText = shopPayText;
    this.soldOut = soldOut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAddToCartSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAddToCartSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns this section's own root rather than parent, which is
    // the view bind expects.
    View root = inflater.inflate(R.layout.view_add_to_cart_section, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAddToCartSectionBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // ThemedBoundedButton comes from the app's customviews package; the layout must declare that
      // class or a subclass under this id, or the assignment throws ClassCastException.
      id = R.id.addToCartButton;
      ThemedBoundedButton addToCartButton = ViewBindings.findChildViewById(rootView, id);
      if (addToCartButton == null) {
        break missingId;
      }

      id = R.id.notifyTextView;
      TextView notifyTextView = ViewBindings.findChildViewById(rootView, id);
      if (notifyTextView == null) {
        break missingId;
      }

      // Despite the Button suffix, this view is a ConstraintLayout, so only View and ViewGroup
      // methods are available on it, not Button ones.
      id = R.id.notifyWhenAvailableButton;
      ConstraintLayout notifyWhenAvailableButton = ViewBindings.findChildViewById(rootView, id);
      if (notifyWhenAvailableButton == null) {
        break missingId;
      }

      id = R.id.shopPayButton;
      ConstraintLayout shopPayButton = ViewBindings.findChildViewById(rootView, id);
      if (shopPayButton == null) {
        break missingId;
      }

      id = R.id.shopPayLogo;
      ImageView shopPayLogo = ViewBindings.findChildViewById(rootView, id);
      if (shopPayLogo == null) {
        break missingId;
      }

      id = R.id.shopPayText;
      TextView shopPayText = ViewBindings.findChildViewById(rootView, id);
      if (shopPayText == null) {
        break missingId;
      }

      id = R.id.soldOut;
      ThemedBoundedButton soldOut = ViewBindings.findChildViewById(rootView, id);
      if (soldOut == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed; the layout root must be a ConstraintLayout for
      // this cast.
      return new ViewAddToCartSectionBinding((ConstraintLayout) rootView, addToCartButton,
          notifyTextView, notifyWhenAvailableButton, shopPayButton, shopPayLogo, shopPayText, soldOut);
    }
    // For a missing soldOut, id is R.id.soldOut and the message ends with its package:type/name
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
