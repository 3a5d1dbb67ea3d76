/*
 * Binds the my-orders fragment layout: a recycler view, a no-orders title, a placeholder container
 * and a progress bar, all under a FrameLayout root. inflate passes the new root to bind. bind
 * looks up the four views in order and stops at the first one missing.
 */
package co.belvirex.app.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.order.R;

/**
 * Every field is non-null once an instance exists, because bind reaches the constructor only after
 * all lookups succeed.
 */
public final class FragmentMyOrdersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView noOrdersTitle;

  @NonNull
  public final LinearLayout placeholder;

  @NonNull
  public final ProgressBar progressIndicator;

  private FragmentMyOrdersBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView, @NonNull TextView noOrdersTitle, @NonNull LinearLayout placeholder, @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.noOrdersTitle = noOrdersTitle;
    this.placeholder = placeholder;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyOrdersBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the view that was not found.
    // For example, if recyclerView and noOrdersTitle are found but placeholder is absent, the
    // message names placeholder and progressIndicator is never looked up.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.noOrdersTitle;
      TextView noOrdersTitle = ViewBindings.findChildViewById(rootView, id);
      if (noOrdersTitle == null) {
        break missingId;
      }

      id = R.id.placeholder;
      LinearLayout placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      return new FragmentMyOrdersBinding((FrameLayout) rootView, recyclerView, noOrdersTitle, placeholder, progressIndicator);
    }
    // Throws NullPointerException instead of returning null, so a caller gets either a binding
    // with every view set or no binding at all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
