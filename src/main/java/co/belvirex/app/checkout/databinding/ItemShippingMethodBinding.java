/*
 * Binds a shipping method item whose root is a MaterialCardView holding five required children: a
 * ConstraintLayout container, a MaterialCheckBox and three text views. inflate builds the
 * item_shipping_method layout and passes the root to bind. bind looks up each child by ID in a
 * fixed order and throws on the first one missing, so a returned binding has no null fields.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.checkout.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ItemShippingMethodBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout shippingContainer;

  @NonNull
  public final MaterialCheckBox shippingMethodCheckbox;

  @NonNull
  public final TextView shippingMethodEdd;

  @NonNull
  public final TextView shippingMethodName;

  @NonNull
  public final TextView shippingMethodPrice;

  private ItemShippingMethodBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout shippingContainer,
      @NonNull MaterialCheckBox shippingMethodCheckbox, @NonNull TextView shippingMethodEdd,
      @NonNull TextView shippingMethodName, @NonNull TextView shippingMethodPrice) {
    this.rootView = rootView;
    this.shippingContainer = shippingContainer;
    this.shippingMethodCheckbox = shippingMethodCheckbox;
    this.shippingMethodEdd = shippingMethodEdd;
    this.shippingMethodName = shippingMethodName;
    this.shippingMethodPrice = shippingMethodPrice;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShippingMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShippingMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params and returns the card itself. Attaching
    // happens through addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_shipping_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShippingMethodBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the missing view. With several
    // views absent, only the first in this order is reported.
    missingId: {
      id = R.id.shipping_container;
      // The search covers the views under rootView, not rootView itself. A root that is not a
      // ViewGroup makes this first lookup fail, so shipping_container is reported missing.
      ConstraintLayout shippingContainer = ViewBindings.findChildViewById(rootView, id);
      if (shippingContainer == null) {
        break missingId;
      }

      id = R.id.shipping_method_checkbox;
      MaterialCheckBox shippingMethodCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodCheckbox == null) {
        break missingId;
      }

      id = R.id.shipping_method_edd;
      TextView shippingMethodEdd = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodEdd == null) {
        break missingId;
      }

      id = R.id.shipping_method_name;
      TextView shippingMethodName = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodName == null) {
        break missingId;
      }

      id = R.id.shipping_method_price;
      TextView shippingMethodPrice = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodPrice == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a MaterialCardView, even when all five
      // children were found.
      return new ItemShippingMethodBinding((MaterialCardView) rootView, shippingContainer,
          shippingMethodCheckbox, shippingMethodEdd, shippingMethodName, shippingMethodPrice);
    }
    // When the price view is missing, the message ends in package:id/shipping_method_price, built
    // from the ID's resource name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
