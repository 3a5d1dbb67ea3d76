/*
 * Gives typed access to the subscriptions list screen: its root plus five children for the empty
 * state, the list, the shopping button, the pull-to-refresh container and the toolbar. Both
 * inflate overloads end in bind, which resolves each child in a fixed order and either returns a
 * complete instance or throws, naming the first id it could not find.
 */
package co.belvirex.app.subscriptions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.subscriptions.R;
import co.belvirex.app.utils.customviews.ThemedBoundedButton;

/**
 * Top level layout for the subscriptions activity
 */
public final class ActivitySubscriptionsBinding implements ViewBinding {
  /**
   * getRoot returns this; bind supplies it by casting the view it was given, so the layout's top
   * element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Container of the empty state UI elements
   */
  @NonNull
  public final LinearLayout emptySubscriptionsLayout;

  /**
   * Container of the subscriptions
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Button to start shopping
   */
  @NonNull
  public final ThemedBoundedButton startShoppingButton;

  /**
   * Container for supporting pull to refresh
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Toolbar/header container
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind once all five lookups succeeded.
   */
  private ActivitySubscriptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout emptySubscriptionsLayout, @NonNull RecyclerView recyclerView,
      @NonNull ThemedBoundedButton startShoppingButton, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emptySubscriptionsLayout = emptySubscriptionsLayout;
    this.recyclerView = recyclerView;
    this.startShoppingButton = startShoppingButton;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is not yet in any view
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because it would then return the parent rather than
    // the inflated view, and bind must receive the layout's own root.
    View root = inflater.inflate(R.layout.activity_subscriptions, parent, false);
    // A non-null parent is required whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup jumps past the return below with id naming that view; if swipeRefresh is
    // missing, the first three lookups pass, id becomes R.id.swipeRefresh and toolbar is never
    // looked up.
    missingId: {
      id = R.id.emptySubscriptionsLayout;
      LinearLayout emptySubscriptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptySubscriptionsLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.startShoppingButton;
      ThemedBoundedButton startShoppingButton = ViewBindings.findChildViewById(rootView, id);
      if (startShoppingButton == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivitySubscriptionsBinding((ConstraintLayout) rootView,
          emptySubscriptionsLayout, recyclerView, startShoppingButton, swipeRefresh, toolbar);
    }
    // getResourceName turns the id into its full resource name, so the message names the view
    // instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
