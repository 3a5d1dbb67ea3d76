/*
 * Holds typed references to the views of the activity_smsoptin layout: a ConstraintLayout root, a
 * FragmentContainerView and a ProgressBar. inflate creates the layout and passes its root to bind.
 * bind looks up both children by id and throws a NullPointerException naming the first id it
 * cannot find.
 */
package co.belvirex.app.smsoptin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.smsoptin.R;

public final class ActivitySmsoptinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView smsoptinNavHost;

  @NonNull
  public final ProgressBar smsoptinProgressbar;

  private ActivitySmsoptinBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView smsoptinNavHost, @NonNull ProgressBar smsoptinProgressbar) {
    this.rootView = rootView;
    this.smsoptinNavHost = smsoptinNavHost;
    this.smsoptinProgressbar = smsoptinProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmsoptinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmsoptinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops LayoutInflater from attaching the view and returning the parent, so root
    // is always the layout's own top view; any attaching is done by hand below. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_smsoptin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmsoptinBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to one shared error path. id always holds
    // the last id tried, so the message names the view that was absent.
    missingId: {
      id = R.id.smsoptin_nav_host;
      FragmentContainerView smsoptinNavHost = ViewBindings.findChildViewById(rootView, id);
      if (smsoptinNavHost == null) {
        break missingId;
      }

      id = R.id.smsoptin_progressbar;
      ProgressBar smsoptinProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (smsoptinProgressbar == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the given view is not a ConstraintLayout.
      return new ActivitySmsoptinBinding((ConstraintLayout) rootView, smsoptinNavHost,
          smsoptinProgressbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
