/*
 * Binds the ways-to-earn-extra view layout. inflate() inflates it and passes the root to bind().
 * bind() locates the divider, the expand-action text and the list by ID and throws naming the
 * first one it cannot find. The root must be a LinearLayout.
 */
package co.belvirex.app.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.loyalty.R;

public final class ViewWaysToEarnExtraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so any view class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView expandActionTextView;

  @NonNull
  public final RecyclerView recyclerView;

  private ViewWaysToEarnExtraBinding(@NonNull LinearLayout rootView, @NonNull View dividerView,
      @NonNull TextView expandActionTextView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.expandActionTextView = expandActionTextView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWaysToEarnExtraBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so root layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWaysToEarnExtraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and then adds the root to parent only when attachToParent is
    // true. A true flag with a null parent throws.
    View root = inflater.inflate(R.layout.view_ways_to_earn_extra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWaysToEarnExtraBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID before the lookup, so breaking out leaves id naming the missing
    // child. For example, if recyclerView is absent, the first two lookups succeed and id ends as
    // R.id.recyclerView.
    missingId: {
      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.expandActionTextView;
      TextView expandActionTextView = ViewBindings.findChildViewById(rootView, id);
      if (expandActionTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all three children exist. The cast fails if the root is not a
      // LinearLayout.
      return new ViewWaysToEarnExtraBinding((LinearLayout) rootView, dividerView,
          expandActionTextView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
