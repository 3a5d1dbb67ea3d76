/*
 * Binds the view_product_marker layout: a FrameLayout root with one plain View child,
 * markerBackgroundView. The inflate overloads create the tree and call bind, which finds that
 * child by id. bind returns the holder, or throws with the id's resource name when the child is
 * missing.
 */
package co.belvirex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.commonui.R;

public final class ViewProductMarkerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The field is typed as plain View, so callers can reach only View methods on it without
   * casting.
   */
  @NonNull
  public final View markerBackgroundView;

  private ViewProductMarkerBinding(@NonNull FrameLayout rootView, @NonNull View markerBackgroundView) {
    this.rootView = rootView;
    this.markerBackgroundView = markerBackgroundView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProductMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProductMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater give the root layout params for that
    // container. Attaching is then done only if the caller asks for it.
    View root = inflater.inflate(R.layout.view_product_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProductMarkerBinding bind(@NonNull View rootView) {
    int id;
    // There is one required child. The labeled block sends a null lookup to the shared exception
    // path, with id already set for the message.
    missingId: {
      id = R.id.markerBackgroundView;
      View markerBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (markerBackgroundView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout after the child lookup succeeds. A different root type
      // raises ClassCastException here.
      return new ViewProductMarkerBinding((FrameLayout) rootView, markerBackgroundView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
