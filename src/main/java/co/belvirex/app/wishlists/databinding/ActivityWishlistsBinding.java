/*
 * Holds direct references to the toolbar, the navigation host container and the progress bar of
 * the activity_wishlists layout, whose root must be a ConstraintLayout. Both inflate overloads
 * inflate the layout and pass its root to bind, and a caller may also hand an already inflated
 * root to bind directly. bind looks each child up by id and either builds the immutable holder or
 * throws an exception naming the first id it could not find.
 */
package co.belvirex.app.wishlists.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.wishlists.R;

public final class ActivityWishlistsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FragmentContainerView wishlistNavHost;

  @NonNull
  public final ProgressBar wishlistProgressBar;

  private ActivityWishlistsBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar,
      @NonNull FragmentContainerView wishlistNavHost,
      @NonNull ProgressBar wishlistProgressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.wishlistNavHost = wishlistNavHost;
    this.wishlistProgressBar = wishlistProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWishlistsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWishlistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the value returned here is the layout root that bind needs.
    // Attaching is done by hand afterwards, and a true attachToParent with a null parent ends in a
    // NullPointerException at parent.addView.
    View root = inflater.inflate(R.layout.activity_wishlists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWishlistsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wishlistNavHost;
      FragmentContainerView wishlistNavHost = ViewBindings.findChildViewById(rootView, id);
      if (wishlistNavHost == null) {
        break missingId;
      }

      id = R.id.wishlistProgressBar;
      ProgressBar wishlistProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (wishlistProgressBar == null) {
        break missingId;
      }

      // All three lookups succeeded. The root cast throws ClassCastException if the layout root is
      // not a ConstraintLayout.
      return new ActivityWishlistsBinding((ConstraintLayout) rootView, toolbar, wishlistNavHost,
          wishlistProgressBar);
    }
    // Reached only through a break. For example, if the progress bar is absent, the toolbar and
    // host were already found, id still holds the progress bar's id, and the message ends with its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
