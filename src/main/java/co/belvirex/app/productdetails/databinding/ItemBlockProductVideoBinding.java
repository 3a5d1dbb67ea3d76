/*
 * Binds the product-video layout: a FrameLayout root that contains a FrameLayout background and a
 * text view. inflate builds the tree from item_block_product_video and delegates to bind. bind
 * resolves both children by id, in order, before building the immutable holder. If either child is
 * absent, bind throws with the missing view's resource name.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.productdetails.R;

public final class ItemBlockProductVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout productVideoBackground;

  @NonNull
  public final TextView productVideoTextView;

  private ItemBlockProductVideoBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout productVideoBackground, @NonNull TextView productVideoTextView) {
    this.rootView = rootView;
    this.productVideoBackground = productVideoBackground;
    this.productVideoTextView = productVideoTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockProductVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockProductVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. parent only supplies layout params, and the root is
    // added afterwards when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_block_product_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockProductVideoBinding bind(@NonNull View rootView) {
    int id;
    // The background is looked up first. If it and the text view are both missing, only
    // productVideoBackground is reported, because the break happens before the second lookup.
    missingId: {
      id = R.id.productVideoBackground;
      FrameLayout productVideoBackground = ViewBindings.findChildViewById(rootView, id);
      if (productVideoBackground == null) {
        break missingId;
      }

      id = R.id.productVideoTextView;
      TextView productVideoTextView = ViewBindings.findChildViewById(rootView, id);
      if (productVideoTextView == null) {
        break missingId;
      }

      // The root and productVideoBackground are both FrameLayouts but distinct views. The root is
      // the cast rootView, while the background is a child found by id.
      return new ItemBlockProductVideoBinding((FrameLayout) rootView, productVideoBackground,
          productVideoTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
