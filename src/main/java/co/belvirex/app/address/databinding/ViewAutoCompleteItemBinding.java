/*
 * Binds the item layout: a ConstraintLayout holding a pin image, a street-address label and a city
 * label. Both inflate methods end in bind. bind checks the three children in order and, if one is
 * absent, throws with its resource name rather than returning a partial binding.
 */
package co.belvirex.app.address.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.address.R;

/**
 * Generated from view_auto_complete_item.xml
 */
public final class ViewAutoCompleteItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cityLabel;

  @NonNull
  public final ImageView pinImageView;

  @NonNull
  public final TextView streetAddressLabel;

  /**
   * Called only from bind once all three children have been found. The two TextView parameters
   * share a type, so swapping cityLabel and streetAddressLabel would still compile but put each
   * text in the other's label.
   */
  private ViewAutoCompleteItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cityLabel, @NonNull ImageView pinImageView,
      @NonNull TextView streetAddressLabel) {
    this.rootView = rootView;
    this.cityLabel = cityLabel;
    this.pinImageView = pinImageView;
    this.streetAddressLabel = streetAddressLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAutoCompleteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the row's parent lets the root resolve its layout params against it while attachToRoot
   * stays false, so bind receives the item's own root. attachToParent true needs a non-null
   * parent.
   */
  @NonNull
  public static ViewAutoCompleteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_auto_complete_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAutoCompleteItemBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    missingId: {
      // id is set before each lookup so the throw below can name the view. If cityLabel is present
      // but pinImageView is absent, the message names pinImageView and streetAddressLabel is never
      // checked.
      id = R.id.cityLabel;
      TextView cityLabel = ViewBindings.findChildViewById(rootView, id);
      if (cityLabel == null) {
        break missingId;
      }

      id = R.id.pinImageView;
      ImageView pinImageView = ViewBindings.findChildViewById(rootView, id);
      if (pinImageView == null) {
        break missingId;
      }

      id = R.id.streetAddressLabel;
      TextView streetAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (streetAddressLabel == null) {
        break missingId;
      }

      // Reached only after all three lookups have succeeded. The cast throws ClassCastException if
      // the given root is not a ConstraintLayout.
      return new ViewAutoCompleteItemBinding((ConstraintLayout) rootView, cityLabel, pinImageView,
          streetAddressLabel);
    }
    // Builds the message from the package:type/entry name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
