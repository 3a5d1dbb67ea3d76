/*
 * Wraps the item_variant_spinner layout so callers reach its image and text children through typed
 * fields instead of repeated lookups. Both inflate overloads funnel into bind, which resolves each
 * child by id and throws if one is absent, so a returned binding always has every field set.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.productdetails.R;

public final class ItemVariantSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView optionImageView;

  @NonNull
  public final TextView optionTextView;

  private ItemVariantSpinnerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView optionImageView, @NonNull TextView optionTextView) {
    this.rootView = rootView;
    this.optionImageView = optionImageView;
    this.optionTextView = optionTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVariantSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVariantSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the inflater return the layout's own root rather
    // than parent, which is what bind needs; when attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.item_variant_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVariantSpinnerBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.optionImageView;
      ImageView optionImageView = ViewBindings.findChildViewById(rootView, id);
      if (optionImageView == null) {
        break missingId;
      }

      id = R.id.optionTextView;
      TextView optionTextView = ViewBindings.findChildViewById(rootView, id);
      if (optionTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with ClassCastException.
      return new ItemVariantSpinnerBinding((LinearLayout) rootView, optionImageView,
          optionTextView);
    }
    // id still holds the lookup that failed; for example, a missing text child turns into the
    // resource name of R.id.optionTextView in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
