/*
 * Binds one order row: a LinearLayout root with five text views for the days, description, total,
 * date and other details. Instances come from inflate or from bind on an existing view, and bind
 * requires all five ids.
 */
package co.belvirex.app.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.order.R;

/**
 * The root stays private; callers reach it through getRoot.
 */
public final class ItemOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView orderDays;

  @NonNull
  public final TextView orderDescription;

  @NonNull
  public final TextView orderTotal;

  @NonNull
  public final TextView orderDate;

  @NonNull
  public final TextView orderOthers;

  private ItemOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView orderDays, @NonNull TextView orderDescription, @NonNull TextView orderTotal, @NonNull TextView orderDate, @NonNull TextView orderOthers) {
    this.rootView = rootView;
    this.orderDays = orderDays;
    this.orderDescription = orderDescription;
    this.orderTotal = orderTotal;
    this.orderDate = orderDate;
    this.orderOthers = orderOthers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the row the parent's layout params. When
    // attachToParent is true, the row is then added, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderBinding bind(@NonNull View rootView) {
    int id;
    // The first missing id breaks out here. Lookups run in the order orderDays, orderDescription,
    // orderTotal, orderDate, orderOthers, so if two are missing the message names the earlier one.
    missingId: {
      id = R.id.orderDays;
      TextView orderDays = ViewBindings.findChildViewById(rootView, id);
      if (orderDays == null) {
        break missingId;
      }

      id = R.id.orderDescription;
      TextView orderDescription = ViewBindings.findChildViewById(rootView, id);
      if (orderDescription == null) {
        break missingId;
      }

      id = R.id.orderTotal;
      TextView orderTotal = ViewBindings.findChildViewById(rootView, id);
      if (orderTotal == null) {
        break missingId;
      }

      id = R.id.orderDate;
      TextView orderDate = ViewBindings.findChildViewById(rootView, id);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.orderOthers;
      TextView orderOthers = ViewBindings.findChildViewById(rootView, id);
      if (orderOthers == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ItemOrderBinding((LinearLayout) rootView, orderDays, orderDescription, orderTotal, orderDate, orderOthers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the first view not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
