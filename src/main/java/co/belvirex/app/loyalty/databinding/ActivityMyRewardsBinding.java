/*
 * Holds typed references to the views of the my-rewards activity layout. inflate() inflates that
 * layout and passes the root to bind(). bind() looks up each required child by ID, in declaration
 * order, and throws if any is absent. The root itself must be a ConstraintLayout. Callers then
 * read the public fields instead of repeating view lookups.
 */
package co.belvirex.app.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.loyalty.R;
import co.belvirex.app.loyalty.utils.customviews.ShareWithFriendsView;
import co.belvirex.app.loyalty.utils.customviews.WaysToEarnExtraView;

public final class ActivityMyRewardsBinding implements ViewBinding {
  /**
   * Private field; getRoot() exposes it as the binding's root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView balanceSectionContainer;

  @NonNull
  public final TextView settingUpTextView;

  @NonNull
  public final ShareWithFriendsView shareWithFriendsView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WaysToEarnExtraView waysToEarnExtraView;

  private ActivityMyRewardsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView balanceSectionContainer, @NonNull TextView settingUpTextView,
      @NonNull ShareWithFriendsView shareWithFriendsView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull Toolbar toolbar,
      @NonNull WaysToEarnExtraView waysToEarnExtraView) {
    this.rootView = rootView;
    this.balanceSectionContainer = balanceSectionContainer;
    this.settingUpTextView = settingUpTextView;
    this.shareWithFriendsView = shareWithFriendsView;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.waysToEarnExtraView = waysToEarnExtraView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout's root layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and attaches manually below, so the value returned
    // is the inflated layout rather than the parent. Passing true with a null parent throws at
    // parent.addView.
    View root = inflater.inflate(R.layout.activity_my_rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyRewardsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this labeled block
    // leaves id holding the first missing view. For example, a layout lacking the toolbar passes
    // the first four checks, then breaks with id equal to R.id.toolbar.
    missingId: {
      id = R.id.balanceSectionContainer;
      CardView balanceSectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (balanceSectionContainer == null) {
        break missingId;
      }

      id = R.id.settingUpTextView;
      TextView settingUpTextView = ViewBindings.findChildViewById(rootView, id);
      if (settingUpTextView == null) {
        break missingId;
      }

      id = R.id.shareWithFriendsView;
      ShareWithFriendsView shareWithFriendsView = ViewBindings.findChildViewById(rootView, id);
      if (shareWithFriendsView == null) {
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

      id = R.id.waysToEarnExtraView;
      WaysToEarnExtraView waysToEarnExtraView = ViewBindings.findChildViewById(rootView, id);
      if (waysToEarnExtraView == null) {
        break missingId;
      }

      // The root is cast here. A root that is not a ConstraintLayout throws ClassCastException
      // instead of the missing-view error.
      return new ActivityMyRewardsBinding((ConstraintLayout) rootView, balanceSectionContainer,
          settingUpTextView, shareWithFriendsView, swipeRefresh, toolbar, waysToEarnExtraView);
    }
    // Converts the numeric ID into its resource name so the error message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
