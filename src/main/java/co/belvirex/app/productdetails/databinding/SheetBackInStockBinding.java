/*
 * Holds typed references to the six children of the sheet_back_in_stock layout: three text views,
 * a phone-or-email input and two buttons under a ConstraintLayout root. Callers obtain it through
 * inflate, which inflates without attaching and then optionally adds the root to parent, or
 * through bind for a view that already exists. bind resolves the children in a fixed order and
 * builds the binding only when all six are found, so its fields are never null.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.productdetails.R;

public final class SheetBackInStockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView backInStockDescription;

  @NonNull
  public final TextView backInStockTermsAndConditionsText;

  @NonNull
  public final TextView backInStockTitle;

  @NonNull
  public final EditText phoneOrEmailEditText;

  @NonNull
  public final Button signUpButton;

  @NonNull
  public final Button signUpPushNotificationButton;

  private SheetBackInStockBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView backInStockDescription,
      @NonNull TextView backInStockTermsAndConditionsText, @NonNull TextView backInStockTitle,
      @NonNull EditText phoneOrEmailEditText, @NonNull Button signUpButton,
      @NonNull Button signUpPushNotificationButton) {
    this.rootView = rootView;
    this.backInStockDescription = backInStockDescription;
    this.backInStockTermsAndConditionsText = backInStockTermsAndConditionsText;
    this.backInStockTitle = backInStockTitle;
    this.phoneOrEmailEditText = phoneOrEmailEditText;
    this.signUpButton = signUpButton;
    this.signUpPushNotificationButton = signUpPushNotificationButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetBackInStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetBackInStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the sheet root, not parent; parent is still used to
    // build the root's layout params.
    View root = inflater.inflate(R.layout.sheet_back_in_stock, parent, false);
    // With attachToParent true, parent must not be null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetBackInStockBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // Lookups run in this order, so when several children are missing only the first one, here
      // backInStockDescription, is named in the exception.
      id = R.id.backInStockDescription;
      TextView backInStockDescription = ViewBindings.findChildViewById(rootView, id);
      if (backInStockDescription == null) {
        break missingId;
      }

      id = R.id.backInStockTermsAndConditionsText;
      TextView backInStockTermsAndConditionsText = ViewBindings.findChildViewById(rootView, id);
      if (backInStockTermsAndConditionsText == null) {
        break missingId;
      }

      id = R.id.backInStockTitle;
      TextView backInStockTitle = ViewBindings.findChildViewById(rootView, id);
      if (backInStockTitle == null) {
        break missingId;
      }

      id = R.id.phoneOrEmailEditText;
      // The assigned type drives the generic cast, so a view with this id that is not an EditText
      // throws ClassCastException rather than reaching the null check.
      EditText phoneOrEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneOrEmailEditText == null) {
        break missingId;
      }

      id = R.id.signUpButton;
      Button signUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.signUpPushNotificationButton;
      Button signUpPushNotificationButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpPushNotificationButton == null) {
        break missingId;
      }

      return new SheetBackInStockBinding((ConstraintLayout) rootView, backInStockDescription,
          backInStockTermsAndConditionsText, backInStockTitle, phoneOrEmailEditText, signUpButton,
          signUpPushNotificationButton);
    }
    // getResourceName turns the last attempted id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
