/*
 * Wraps the item_block_link layout, a LinearLayout root containing an ArrowButton under
 * link_button and an ImageView under link_image. bind checks the button first and then the image,
 * throwing a NullPointerException that names the first absent id. Otherwise it builds the binding
 * through the private constructor.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.productdetails.R;
import co.belvirex.app.utils.customviews.ArrowButton;

public final class ItemBlockLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArrowButton linkButton;

  @NonNull
  public final ImageView linkImage;

  private ItemBlockLinkBinding(@NonNull LinearLayout rootView, @NonNull ArrowButton linkButton,
      @NonNull ImageView linkImage) {
    this.rootView = rootView;
    this.linkButton = linkButton;
    this.linkImage = linkImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root because attachToRoot is false; a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_block_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockLinkBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      // id is set only inside each failure branch, right before break, which keeps it definitely
      // assigned for the code after the block. If both views are missing, only link_button is
      // named.
      ArrowButton linkButton = ViewBindings.findChildViewById(rootView, R.id.link_button);
      if (linkButton == null) {
        id = R.id.link_button;
        break missingId;
      }

      ImageView linkImage = ViewBindings.findChildViewById(rootView, R.id.link_image);
      if (linkImage == null) {
        id = R.id.link_image;
        break missingId;
      }

      // The LinearLayout cast comes after both lookups, so a wrong root type shows up only when
      // both children exist.
      return new ItemBlockLinkBinding((LinearLayout) rootView, linkButton, linkImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
