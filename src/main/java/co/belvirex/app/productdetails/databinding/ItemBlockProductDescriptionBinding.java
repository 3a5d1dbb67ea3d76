/*
 * Binds the product-description layout to typed view references so callers need no id lookups of
 * their own. Both inflate overloads build the view tree and pass its root to bind. bind finds the
 * arrow button and the HTML text view and wraps them with the root. Callers that already hold an
 * inflated view can call bind directly. Once construction succeeds, every field is final and
 * non-null.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.productdetails.R;
import co.belvirex.app.utils.customviews.ArrowButton;

public final class ItemBlockProductDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArrowButton pdpDescriptionButton;

  @NonNull
  public final TextView pdpDescriptionHtml;

  private ItemBlockProductDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull ArrowButton pdpDescriptionButton, @NonNull TextView pdpDescriptionHtml) {
    this.rootView = rootView;
    this.pdpDescriptionButton = pdpDescriptionButton;
    this.pdpDescriptionHtml = pdpDescriptionHtml;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockProductDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockProductDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params and the inflated view itself
    // comes back as root. parent must be non-null when attachToParent is true, because of the
    // explicit addView below.
    View root = inflater.inflate(R.layout.item_block_product_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockProductDescriptionBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labelled block while id still holds the view being sought.
    // If the button is found but the HTML view is not, id is pdp_description_html, and the message
    // names that resource.
    missingId: {
      id = R.id.pdp_description_button;
      ArrowButton pdpDescriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (pdpDescriptionButton == null) {
        break missingId;
      }

      id = R.id.pdp_description_html;
      TextView pdpDescriptionHtml = ViewBindings.findChildViewById(rootView, id);
      if (pdpDescriptionHtml == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new ItemBlockProductDescriptionBinding((LinearLayout) rootView, pdpDescriptionButton,
          pdpDescriptionHtml);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
