/*
 * Holds typed references to the views of the my-rewards dialog layout. inflate() inflates the
 * layout and hands the root to bind(). bind() resolves each required child by ID, in declaration
 * order, and throws naming the first one that is absent. The root must be a FrameLayout. editName
 * is not looked up at all but is the root view itself, so the binding exposes the root under two
 * names. Callers use the public fields after binding and never call findViewById themselves.
 */
package co.belvirex.app.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.loyalty.R;
import co.belvirex.app.utils.customviews.CardImageView;
import co.belvirex.app.utils.customviews.ThemedBoundedButton;

public final class DialogFragmentMyRewardsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout appliedDiscountBannerLayout;

  @NonNull
  public final TextView appliedRewardTextView;

  @NonNull
  public final ThemedBoundedButton applyRewardButton;

  @NonNull
  public final CardImageView cardImageView;

  @NonNull
  public final ScrollView contentLayout;

  /**
   * Refers to the same object as rootView rather than to a separate child, so changes made through
   * editName affect the whole dialog root.
   */
  @NonNull
  public final FrameLayout editName;

  @NonNull
  public final TextView emptyStateView;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final RecyclerView purchasableRewardsRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout unclaimedRewardsLayout;

  @NonNull
  public final RecyclerView unclaimedRewardsRecyclerView;

  @NonNull
  public final TextView yourBalanceTextView;

  private DialogFragmentMyRewardsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout appliedDiscountBannerLayout,
      @NonNull TextView appliedRewardTextView, @NonNull ThemedBoundedButton applyRewardButton,
      @NonNull CardImageView cardImageView, @NonNull ScrollView contentLayout,
      @NonNull FrameLayout editName, @NonNull TextView emptyStateView,
      @NonNull ProgressBar progressIndicator,
      @NonNull RecyclerView purchasableRewardsRecyclerView, @NonNull Toolbar toolbar,
      @NonNull LinearLayout unclaimedRewardsLayout,
      @NonNull RecyclerView unclaimedRewardsRecyclerView, @NonNull TextView yourBalanceTextView) {
    this.rootView = rootView;
    this.appliedDiscountBannerLayout = appliedDiscountBannerLayout;
    this.appliedRewardTextView = appliedRewardTextView;
    this.applyRewardButton = applyRewardButton;
    this.cardImageView = cardImageView;
    this.contentLayout = contentLayout;
    this.editName = editName;
    this.emptyStateView = emptyStateView;
    this.progressIndicator = progressIndicator;
    this.purchasableRewardsRecyclerView = purchasableRewardsRecyclerView;
    this.toolbar = toolbar;
    this.unclaimedRewardsLayout = unclaimedRewardsLayout;
    this.unclaimedRewardsRecyclerView = unclaimedRewardsRecyclerView;
    this.yourBalanceTextView = yourBalanceTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentMyRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. Use the three-argument form when the layout params must come from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentMyRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is always the layout root. A true flag then
    // adds it to parent, which must not be null in that case.
    View root = inflater.inflate(R.layout.dialog_fragment_my_rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentMyRewardsBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so on a break it names the view that was not found. For
    // example, if contentLayout is missing, the first four lookups succeed and the block exits
    // with id equal to R.id.contentLayout.
    missingId: {
      id = R.id.appliedDiscountBannerLayout;
      FrameLayout appliedDiscountBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (appliedDiscountBannerLayout == null) {
        break missingId;
      }

      id = R.id.appliedRewardTextView;
      TextView appliedRewardTextView = ViewBindings.findChildViewById(rootView, id);
      if (appliedRewardTextView == null) {
        break missingId;
      }

      id = R.id.applyRewardButton;
      ThemedBoundedButton applyRewardButton = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardButton == null) {
        break missingId;
      }

      id = R.id.cardImageView;
      CardImageView cardImageView = ViewBindings.findChildViewById(rootView, id);
      if (cardImageView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ScrollView contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Reuses the root through a plain cast rather than findChildViewById. This step therefore
      // has no missing-view check and cannot break out of the block, but a non-FrameLayout root
      // throws ClassCastException here.
      FrameLayout editName = (FrameLayout) rootView;

      id = R.id.emptyStateView;
      TextView emptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateView == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.purchasableRewardsRecyclerView;
      RecyclerView purchasableRewardsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (purchasableRewardsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unclaimedRewardsLayout;
      LinearLayout unclaimedRewardsLayout = ViewBindings.findChildViewById(rootView, id);
      if (unclaimedRewardsLayout == null) {
        break missingId;
      }

      id = R.id.unclaimedRewardsRecyclerView;
      RecyclerView unclaimedRewardsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (unclaimedRewardsRecyclerView == null) {
        break missingId;
      }

      id = R.id.yourBalanceTextView;
      TextView yourBalanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (yourBalanceTextView == null) {
        break missingId;
      }

      // Reached only when all twelve looked-up children were found. The root is cast again to fill
      // the private rootView field.
      return new DialogFragmentMyRewardsBinding((FrameLayout) rootView,
          appliedDiscountBannerLayout, appliedRewardTextView, applyRewardButton, cardImageView,
          contentLayout, editName, emptyStateView, progressIndicator,
          purchasableRewardsRecyclerView, toolbar, unclaimedRewardsLayout,
          unclaimedRewardsRecyclerView, yourBalanceTextView);
    }
    // Resolves the recorded ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
