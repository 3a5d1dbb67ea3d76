/*
 * Keeps typed references to the views of the item_dashboard_collections_carousel layout: a
 * ConstraintLayout root with a ScrollingPagerIndicator, a RecyclerView and a NestedScrollableHost.
 * inflate builds the layout and hands the root to bind. bind finds the three children by ID in a
 * fixed order and either wraps them all or throws a NullPointerException naming the first absent
 * one. All fields are final, so one instance stays tied to one inflated view tree.
 */
package co.belvirex.app.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.dashboard.R;
import co.belvirex.app.utils.customviews.NestedScrollableHost;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class ItemDashboardCollectionsCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollingPagerIndicator circleIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollableHost recyclerViewHost;

  private ItemDashboardCollectionsCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollingPagerIndicator circleIndicator, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollableHost recyclerViewHost) {
    this.rootView = rootView;
    this.circleIndicator = circleIndicator;
    this.recyclerView = recyclerView;
    this.recyclerViewHost = recyclerViewHost;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardCollectionsCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardCollectionsCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root for that container while leaving it detached;
    // the explicit addView below does the attaching, so a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.item_dashboard_collections_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardCollectionsCarouselBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before searching, so when the third lookup fails the exception
    // reports recyclerViewHost, not the two IDs already found.
    missingId: {
      id = R.id.circleIndicator;
      ScrollingPagerIndicator circleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicator == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewHost;
      NestedScrollableHost recyclerViewHost = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHost == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a ConstraintLayout.
      return new ItemDashboardCollectionsCarouselBinding((ConstraintLayout) rootView,
          circleIndicator, recyclerView, recyclerViewHost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
