/*
 * Binds the product recommendations row, whose LinearLayout root holds a RecyclerView and a title
 * TextView. inflate builds the view tree and passes it to bind, which looks up both children once
 * and keeps them in final fields; bind can also be called on a root inflated elsewhere.
 */
package co.belvirex.app.dashboard.databinding;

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

import co.belvirex.app.dashboard.R;

public final class ItemDashboardProductRecommendationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView relatedProductsRecyclerView;

  @NonNull
  public final TextView title;

  private ItemDashboardProductRecommendationsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView relatedProductsRecyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.relatedProductsRecyclerView = relatedProductsRecyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardProductRecommendationsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardProductRecommendationsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is requested, so the root itself is returned
    // and added by hand below. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.item_dashboard_product_recommendations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardProductRecommendationsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first null. id still names that view, so
    // the exception text is the fixed prefix followed by its full resource name.
    missingId: {
      id = R.id.relatedProductsRecyclerView;
      RecyclerView relatedProductsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (relatedProductsRecyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemDashboardProductRecommendationsBinding((LinearLayout) rootView,
          relatedProductsRecyclerView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
