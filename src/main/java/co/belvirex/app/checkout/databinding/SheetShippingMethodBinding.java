/*
 * Wraps the sheet_shipping_method layout so callers get its shipping-method list and title as
 * typed fields instead of repeated lookups. Either inflate overload builds the view tree and
 * passes it to bind, or a caller hands an already inflated root straight to bind. The binding
 * holds only the views it found and keeps no other state.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.checkout.R;

public final class SheetShippingMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView shippingMethodList;

  @NonNull
  public final TextView shippingMethodTitle;

  private SheetShippingMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView shippingMethodList, @NonNull TextView shippingMethodTitle) {
    this.rootView = rootView;
    this.shippingMethodList = shippingMethodList;
    this.shippingMethodTitle = shippingMethodTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetShippingMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetShippingMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater take layout params from the
    // parent without adding the view. Attaching is done separately below, so attachToParent set to
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.sheet_shipping_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetShippingMethodBinding bind(@NonNull View rootView) {
    // id keeps the ID of the lookup in progress, so a break out of the labeled block reports the
    // first view that was missing.
    int id;
    missingId: {
      id = R.id.shipping_method_list;
      RecyclerView shippingMethodList = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodList == null) {
        break missingId;
      }

      id = R.id.shipping_method_title;
      TextView shippingMethodTitle = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodTitle == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new SheetShippingMethodBinding((ConstraintLayout) rootView, shippingMethodList,
          shippingMethodTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
