/*
 * Holds the referral screen layout's root LinearLayout and its progress bar and toolbar, found
 * once by id. The inflate overloads build the view tree and pass it to bind, which looks up each
 * view and fails on the first one absent.
 */
package co.belvirex.app.referral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.R;

public final class ActivityReferralBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar referralProgressbar;

  @NonNull
  public final Toolbar toolbar;

  private ActivityReferralBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar referralProgressbar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.referralProgressbar = referralProgressbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReferralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; the parent only supplies layout params, and
    // addView below attaches it when asked, so root stays the layout's own root.
    View root = inflater.inflate(R.layout.activity_referral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReferralBinding bind(@NonNull View rootView) {
    // id keeps the id being looked up, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.referral_progressbar;
      ProgressBar referralProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (referralProgressbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the given view is a LinearLayout.
      return new ActivityReferralBinding((LinearLayout) rootView, referralProgressbar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
