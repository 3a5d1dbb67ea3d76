/*
 * Binds the view_product_option_dropdown layout, whose LinearLayout root carries a single
 * AppCompatSpinner child. The root is exposed twice, through getRoot and through the public parent
 * field, which point at the same object.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.productdetails.R;

public final class ViewProductOptionDropdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final AppCompatSpinner spinner;

  private ViewProductOptionDropdownBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout parent, @NonNull AppCompatSpinner spinner) {
    this.rootView = rootView;
    this.parent = parent;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProductOptionDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProductOptionDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return this layout's root rather than the parent argument, which
    // is a different view from the parent field.
    View root = inflater.inflate(R.layout.view_product_option_dropdown, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProductOptionDropdownBinding bind(@NonNull View rootView) {
    // The root is cast before the spinner lookup, so a non-LinearLayout root throws
    // ClassCastException even when the spinner exists.
    LinearLayout parent = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.spinner;
      AppCompatSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      return new ViewProductOptionDropdownBinding((LinearLayout) rootView, parent, spinner);
    }
    // Reached only when the spinner lookup returned null, so the message always names
    // R.id.spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
