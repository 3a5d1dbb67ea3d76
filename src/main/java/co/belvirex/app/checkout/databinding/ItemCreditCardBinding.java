/*
 * Binds the payment and billing address section, rooted in a FrameLayout, to fifteen typed child
 * views: buttons, labels, edit icons, a divider and several container layouts. Both inflate
 * overloads pass the inflated root to bind, which looks up every child id one after another in a
 * fixed order. The first lookup that comes back empty stops the search and raises an exception
 * naming that view, so a binding exists only when all fifteen views were found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.checkout.R;

public final class ItemCreditCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton addAddressButton;

  @NonNull
  public final AppCompatButton addPaymentButton;

  @NonNull
  public final TextView billingAddress;

  @NonNull
  public final RelativeLayout billingAddressLayout;

  @NonNull
  public final LinearLayout billingPlaceholder;

  @NonNull
  public final ImageView cardIcon;

  /**
   * Typed as a plain View, so a view of any class with this id is accepted, and the assignment in
   * bind cannot fail on type.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView editBillingAddress;

  @NonNull
  public final ImageView editPayment;

  @NonNull
  public final LinearLayout paymentContent;

  @NonNull
  public final TextView paymentInformation;

  @NonNull
  public final TextView paymentLabel;

  @NonNull
  public final RelativeLayout paymentLayout;

  @NonNull
  public final LinearLayout paymentPlaceholderLayout;

  @NonNull
  public final LinearLayout sameAsShippingLayout;

  /**
   * Arguments are stored in the same order as the lookups in bind. Swapping two parameters of the
   * same type, such as the two buttons or two of the TextViews, would still compile but would wire
   * the fields to the wrong views.
   */
  private ItemCreditCardBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton addAddressButton, @NonNull AppCompatButton addPaymentButton,
      @NonNull TextView billingAddress, @NonNull RelativeLayout billingAddressLayout,
      @NonNull LinearLayout billingPlaceholder, @NonNull ImageView cardIcon, @NonNull View divider,
      @NonNull ImageView editBillingAddress, @NonNull ImageView editPayment,
      @NonNull LinearLayout paymentContent, @NonNull TextView paymentInformation,
      @NonNull TextView paymentLabel, @NonNull RelativeLayout paymentLayout,
      @NonNull LinearLayout paymentPlaceholderLayout, @NonNull LinearLayout sameAsShippingLayout) {
    this.rootView = rootView;
    this.addAddressButton = addAddressButton;
    this.addPaymentButton = addPaymentButton;
    this.billingAddress = billingAddress;
    this.billingAddressLayout = billingAddressLayout;
    this.billingPlaceholder = billingPlaceholder;
    this.cardIcon = cardIcon;
    this.divider = divider;
    this.editBillingAddress = editBillingAddress;
    this.editPayment = editPayment;
    this.paymentContent = paymentContent;
    this.paymentInformation = paymentInformation;
    this.paymentLabel = paymentLabel;
    this.paymentLayout = paymentLayout;
    this.paymentPlaceholderLayout = paymentPlaceholderLayout;
    this.sameAsShippingLayout = sameAsShippingLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params. Attaching is
    // done separately below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreditCardBinding bind(@NonNull View rootView) {
    // Holds the id being searched for. It must be set before each lookup, because the error path
    // after the block reads it to name the missing view.
    int id;
    missingId: {
      id = R.id.addAddressButton;
      AppCompatButton addAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (addAddressButton == null) {
        break missingId;
      }

      id = R.id.addPaymentButton;
      AppCompatButton addPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentButton == null) {
        break missingId;
      }

      id = R.id.billingAddress;
      TextView billingAddress = ViewBindings.findChildViewById(rootView, id);
      if (billingAddress == null) {
        break missingId;
      }

      id = R.id.billingAddressLayout;
      RelativeLayout billingAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (billingAddressLayout == null) {
        break missingId;
      }

      id = R.id.billingPlaceholder;
      LinearLayout billingPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (billingPlaceholder == null) {
        break missingId;
      }

      id = R.id.cardIcon;
      ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.divider;
      // Only a missing view can stop the binding at this step. Because the target is a plain View,
      // no class mismatch is possible here, unlike the typed lookups around it.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.editBillingAddress;
      ImageView editBillingAddress = ViewBindings.findChildViewById(rootView, id);
      if (editBillingAddress == null) {
        break missingId;
      }

      id = R.id.editPayment;
      ImageView editPayment = ViewBindings.findChildViewById(rootView, id);
      if (editPayment == null) {
        break missingId;
      }

      id = R.id.paymentContent;
      LinearLayout paymentContent = ViewBindings.findChildViewById(rootView, id);
      if (paymentContent == null) {
        break missingId;
      }

      id = R.id.paymentInformation;
      TextView paymentInformation = ViewBindings.findChildViewById(rootView, id);
      if (paymentInformation == null) {
        break missingId;
      }

      id = R.id.paymentLabel;
      TextView paymentLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentLabel == null) {
        break missingId;
      }

      id = R.id.paymentLayout;
      RelativeLayout paymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentLayout == null) {
        break missingId;
      }

      id = R.id.paymentPlaceholderLayout;
      LinearLayout paymentPlaceholderLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentPlaceholderLayout == null) {
        break missingId;
      }

      id = R.id.sameAsShippingLayout;
      LinearLayout sameAsShippingLayout = ViewBindings.findChildViewById(rootView, id);
      if (sameAsShippingLayout == null) {
        break missingId;
      }

      // The root cast happens only after all fifteen lookups succeed, so a wrong root type shows
      // up only for a layout that has every child id.
      return new ItemCreditCardBinding((FrameLayout) rootView, addAddressButton, addPaymentButton,
          billingAddress, billingAddressLayout, billingPlaceholder, cardIcon, divider,
          editBillingAddress, editPayment, paymentContent, paymentInformation, paymentLabel,
          paymentLayout, paymentPlaceholderLayout, sameAsShippingLayout);
    }
    // getResourceName gives the package-qualified name of the id, so a missing paymentLabel is
    // reported under its full id name. It throws Resources.NotFoundException if the id is not a
    // known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
