/*
 * Binds the shipping item view tree. inflate builds the item_shipping layout and passes its root
 * to bind, which looks up thirteen required child views by ID and keeps them in public final
 * fields. The first lookup that returns null stops bind and throws with that ID's resource name,
 * so every field of a returned binding is non-null. The root must be a FrameLayout, and callers
 * holding an already inflated tree can call bind without inflating.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.checkout.R;

public final class ItemShippingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton addAddressButton;

  /**
   * Typed as plain View, so the lookup accepts whatever view carries this ID. The typed fields
   * instead fail with ClassCastException when the view under their ID has a different class.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView editAddress;

  @NonNull
  public final ImageView editShippingMethod;

  @NonNull
  public final TextView selectedShippingMethod;

  @NonNull
  public final TextView shippingAddress;

  @NonNull
  public final RelativeLayout shippingAddressLayout;

  @NonNull
  public final ImageView shippingIcon;

  @NonNull
  public final TextView shippingLabel;

  @NonNull
  public final ConstraintLayout shippingMethodContent;

  @NonNull
  public final RelativeLayout shippingMethodLayout;

  @NonNull
  public final TextView shippingMethodSubheading;

  @NonNull
  public final LinearLayout shippingPlaceholder;

  /**
   * Private, so instances come only from bind, after all thirteen lookups have succeeded.
   */
  private ItemShippingBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton addAddressButton, @NonNull View divider,
      @NonNull ImageView editAddress, @NonNull ImageView editShippingMethod,
      @NonNull TextView selectedShippingMethod, @NonNull TextView shippingAddress,
      @NonNull RelativeLayout shippingAddressLayout, @NonNull ImageView shippingIcon,
      @NonNull TextView shippingLabel, @NonNull ConstraintLayout shippingMethodContent,
      @NonNull RelativeLayout shippingMethodLayout, @NonNull TextView shippingMethodSubheading,
      @NonNull LinearLayout shippingPlaceholder) {
    this.rootView = rootView;
    this.addAddressButton = addAddressButton;
    this.divider = divider;
    this.editAddress = editAddress;
    this.editShippingMethod = editShippingMethod;
    this.selectedShippingMethod = selectedShippingMethod;
    this.shippingAddress = shippingAddress;
    this.shippingAddressLayout = shippingAddressLayout;
    this.shippingIcon = shippingIcon;
    this.shippingLabel = shippingLabel;
    this.shippingMethodContent = shippingMethodContent;
    this.shippingMethodLayout = shippingMethodLayout;
    this.shippingMethodSubheading = shippingMethodSubheading;
    this.shippingPlaceholder = shippingPlaceholder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShippingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShippingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater parent with attach false lets it make layout params for the root while
    // returning the root itself. The code then calls addView by hand, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_shipping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShippingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break, it still names the view that was
    // missing. Lookups run in field order, so only the first missing view is reported.
    missingId: {
      id = R.id.addAddressButton;
      // findChildViewById searches the views under rootView, not rootView itself; if rootView is
      // not a ViewGroup, this first lookup already returns null and addAddressButton is reported
      // missing.
      AppCompatButton addAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (addAddressButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.editAddress;
      ImageView editAddress = ViewBindings.findChildViewById(rootView, id);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.editShippingMethod;
      ImageView editShippingMethod = ViewBindings.findChildViewById(rootView, id);
      if (editShippingMethod == null) {
        break missingId;
      }

      id = R.id.selectedShippingMethod;
      TextView selectedShippingMethod = ViewBindings.findChildViewById(rootView, id);
      if (selectedShippingMethod == null) {
        break missingId;
      }

      id = R.id.shippingAddress;
      TextView shippingAddress = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddress == null) {
        break missingId;
      }

      id = R.id.shippingAddressLayout;
      RelativeLayout shippingAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressLayout == null) {
        break missingId;
      }

      // The resource ID here is shipping_icon while the field is shippingIcon; the same split
      // holds for shipping_method_subheading below, so searching the code for one name will not
      // find the other.
      id = R.id.shipping_icon;
      ImageView shippingIcon = ViewBindings.findChildViewById(rootView, id);
      if (shippingIcon == null) {
        break missingId;
      }

      id = R.id.shippingLabel;
      TextView shippingLabel = ViewBindings.findChildViewById(rootView, id);
      if (shippingLabel == null) {
        break missingId;
      }

      id = R.id.shippingMethodContent;
      ConstraintLayout shippingMethodContent = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodContent == null) {
        break missingId;
      }

      id = R.id.shippingMethodLayout;
      RelativeLayout shippingMethodLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodLayout == null) {
        break missingId;
      }

      id = R.id.shipping_method_subheading;
      TextView shippingMethodSubheading = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodSubheading == null) {
        break missingId;
      }

      id = R.id.shippingPlaceholder;
      LinearLayout shippingPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (shippingPlaceholder == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. Arguments follow the constructor's
      // parameter order, and the cast throws ClassCastException if the root is not a FrameLayout.
      return new ItemShippingBinding((FrameLayout) rootView, addAddressButton, divider, editAddress,
          editShippingMethod, selectedShippingMethod, shippingAddress, shippingAddressLayout,
          shippingIcon, shippingLabel, shippingMethodContent, shippingMethodLayout,
          shippingMethodSubheading, shippingPlaceholder);
    }
    // Reached only by a break, with id still set to the failed lookup. For example, if editAddress
    // is absent, the message ends in package:id/editAddress rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
