/*
 * Holds typed references to the credit card entry screen's views, found once from an inflated
 * layout. Both inflate overloads lead into bind, which looks up the four child views by id in a
 * fixed order. It either builds the binding or throws on the first id it cannot find, so callers
 * get a complete set of non-null views or no binding at all.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.checkout.R;
import co.belvirex.app.utils.customviews.ThemedBoundedButton;

import com.devmarvel.creditcardentry.library.CreditCardForm;

public final class ActivityCreditCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThemedBoundedButton addPaymentButton;

  @NonNull
  public final CreditCardForm creditCardForm;

  @NonNull
  public final LinearLayout scanCardLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityCreditCardBinding(@NonNull LinearLayout rootView,
      @NonNull ThemedBoundedButton addPaymentButton, @NonNull CreditCardForm creditCardForm,
      @NonNull LinearLayout scanCardLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addPaymentButton = addPaymentButton;
    this.creditCardForm = creditCardForm;
    this.scanCardLayout = scanCardLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params suited to
    // parent without adding the view. Attaching is done by hand below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreditCardBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a lookup returns null and the block is left early it
    // still holds the id of the missing view.
    missingId: {
      id = R.id.addPaymentButton;
      ThemedBoundedButton addPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentButton == null) {
        break missingId;
      }

      id = R.id.creditCardForm;
      CreditCardForm creditCardForm = ViewBindings.findChildViewById(rootView, id);
      if (creditCardForm == null) {
        break missingId;
      }

      id = R.id.scanCardLayout;
      LinearLayout scanCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (scanCardLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose root is not a LinearLayout fails
      // here with a ClassCastException instead of the missing-view error.
      return new ActivityCreditCardBinding((LinearLayout) rootView, addPaymentButton, creditCardForm,
          scanCardLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
