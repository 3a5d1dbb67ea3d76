/*
 * Gives typed access to the item_product_option layout, a MaterialCardView root that bind also
 * stores as cardView, plus the filterTitle text and unavailableOptionView found beneath it by id;
 * a missing child stops bind with a NullPointerException naming its id.
 */
package co.belvirex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.commonui.R;

import com.google.android.material.card.MaterialCardView;

public final class ItemProductOptionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView filterTitle;

  @NonNull
  public final View unavailableOptionView;

  private ItemProductOptionBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView, @NonNull TextView filterTitle,
      @NonNull View unavailableOptionView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.filterTitle = filterTitle;
    this.unavailableOptionView = unavailableOptionView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the card gets no parent-made LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by the addView below, not by inflate, so the card itself is
    // always what bind receives.
    View root = inflater.inflate(R.layout.item_product_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductOptionBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the layout's root is not a MaterialCardView; cast rather than
    // looked up because the child search skips the root.
    MaterialCardView cardView = (MaterialCardView) rootView;

    int id;
    missingId: {
      id = R.id.filterTitle;
      TextView filterTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterTitle == null) {
        break missingId;
      }

      id = R.id.unavailableOptionView;
      View unavailableOptionView = ViewBindings.findChildViewById(rootView, id);
      if (unavailableOptionView == null) {
        break missingId;
      }

      // filterTitle and unavailableOptionView are both non-null here, matching their @NonNull
      // fields.
      return new ItemProductOptionBinding((MaterialCardView) rootView, cardView, filterTitle,
          unavailableOptionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
