/*
 * Binds the fragment_favorite layout: a ConstraintLayout root with an item count text, an
 * empty-state view, the favorites RecyclerView and a progress bar. Both inflate overloads produce
 * the root and pass it to bind. bind looks the four children up in order and either builds the
 * holder or throws naming the first missing id.
 */
package co.belvirex.app.wishlists.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.utils.customviews.EmptyStateView;
import co.belvirex.app.wishlists.R;

public final class FragmentFavoriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView favoriteItemsCount;

  /**
   * A type from the app's customviews package. bind casts whatever sits under
   * favoritesEmptyStateView to it, so the layout must use that class for this id.
   */
  @NonNull
  public final EmptyStateView favoritesEmptyStateView;

  @NonNull
  public final RecyclerView favoritesRecyclerView;

  /**
   * Here a ProgressBar, whereas the variant dialog binds the same progressIndicator id name to a
   * ConstraintLayout. Each binding casts to its own layout's type.
   */
  @NonNull
  public final ProgressBar progressIndicator;

  private FragmentFavoriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView favoriteItemsCount, @NonNull EmptyStateView favoritesEmptyStateView,
      @NonNull RecyclerView favoritesRecyclerView, @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.favoriteItemsCount = favoriteItemsCount;
    this.favoritesEmptyStateView = favoritesEmptyStateView;
    this.favoritesRecyclerView = favoritesRecyclerView;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root for bind. attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.favoriteItemsCount;
      TextView favoriteItemsCount = ViewBindings.findChildViewById(rootView, id);
      if (favoriteItemsCount == null) {
        break missingId;
      }

      id = R.id.favoritesEmptyStateView;
      EmptyStateView favoritesEmptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (favoritesEmptyStateView == null) {
        break missingId;
      }

      id = R.id.favoritesRecyclerView;
      RecyclerView favoritesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favoritesRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // All four lookups succeeded. The root cast here throws ClassCastException if the layout
      // root is not a ConstraintLayout.
      return new FragmentFavoriteBinding((ConstraintLayout) rootView, favoriteItemsCount,
          favoritesEmptyStateView, favoritesRecyclerView, progressIndicator);
    }
    // Reached only by break, and id names the first lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
