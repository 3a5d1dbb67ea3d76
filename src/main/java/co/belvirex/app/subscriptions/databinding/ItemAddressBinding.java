/*
 * Turns the item_address layout into one holder of typed view references. inflate builds the view
 * tree and passes its root to bind, which finds each required child by id and stores them all in
 * final fields through the private constructor. Code that already has an inflated view can call
 * bind directly. getRoot returns the FrameLayout root, so the holder and the view it wraps stay
 * paired.
 */
package co.belvirex.app.subscriptions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.subscriptions.R;
import co.belvirex.app.utils.customviews.ThemedBoundedButton;

public final class ItemAddressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addressLabel;

  @NonNull
  public final ThemedBoundedButton editAddressButton;

  @NonNull
  public final ImageView selectionStatusIcon;

  @NonNull
  public final CardView shippingAddressLayout;

  private ItemAddressBinding(@NonNull FrameLayout rootView, @NonNull TextView addressLabel,
      @NonNull ThemedBoundedButton editAddressButton, @NonNull ImageView selectionStatusIcon,
      @NonNull CardView shippingAddressLayout) {
    this.rootView = rootView;
    this.addressLabel = addressLabel;
    this.editAddressButton = editAddressButton;
    this.selectionStatusIcon = selectionStatusIcon;
    this.shippingAddressLayout = shippingAddressLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent and no attach flag returns a detached root whose layout params are not
    // generated from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView makes the method return the
    // inflated root and not the parent. When attachToParent is true, parent must be non-null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break out of this block skips the constructor and falls through to the throw, with id
    // still holding the lookup that failed. For example, if addressLabel is found but
    // editAddressButton is not, the message names the editAddressButton resource and no later
    // lookups run.
    missingId: {
      id = R.id.addressLabel;
      TextView addressLabel = ViewBindings.findChildViewById(rootView, id);
      if (addressLabel == null) {
        break missingId;
      }

      id = R.id.editAddressButton;
      ThemedBoundedButton editAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (editAddressButton == null) {
        break missingId;
      }

      id = R.id.selectionStatusIcon;
      ImageView selectionStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectionStatusIcon == null) {
        break missingId;
      }

      id = R.id.shippingAddressLayout;
      CardView shippingAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressLayout == null) {
        break missingId;
      }

      // The root itself must be a FrameLayout; any other root type throws ClassCastException here
      // even when all four children are present.
      return new ItemAddressBinding((FrameLayout) rootView, addressLabel, editAddressButton,
          selectionStatusIcon, shippingAddressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
