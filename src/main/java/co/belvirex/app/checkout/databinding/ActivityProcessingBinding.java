/*
 * Binds the order processing screen, whose root is a ScrollView, to seven typed fields: a button,
 * an icon, two text views, a list, a progress bar and the scroll view itself. bind resolves six
 * child ids in a fixed order and stops at the first one it cannot find, throwing with that view's
 * resource name. The root is used without a lookup.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.checkout.R;

public final class ActivityProcessingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final ImageView processingIcon;

  @NonNull
  public final TextView processingSubtitle;

  @NonNull
  public final TextView processingTitle;

  @NonNull
  public final RecyclerView productsRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Refers to the same object as rootView, but is exposed as a public field, while rootView is
   * reachable only through getRoot.
   */
  @NonNull
  public final ScrollView scrollView;

  private ActivityProcessingBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton continueButton, @NonNull ImageView processingIcon,
      @NonNull TextView processingSubtitle, @NonNull TextView processingTitle,
      @NonNull RecyclerView productsRecyclerView, @NonNull ProgressBar progressBar,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.processingIcon = processingIcon;
    this.processingSubtitle = processingSubtitle;
    this.processingTitle = processingTitle;
    this.productsRecyclerView = productsRecyclerView;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProcessingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params. The view is added to parent below when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_processing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProcessingBinding bind(@NonNull View rootView) {
    int id;
    // Each check writes id before searching, so a break out of this block leaves id naming the
    // first absent view, and later ids are never looked up.
    missingId: {
      id = R.id.continueButton;
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.processingIcon;
      ImageView processingIcon = ViewBindings.findChildViewById(rootView, id);
      if (processingIcon == null) {
        break missingId;
      }

      id = R.id.processingSubtitle;
      TextView processingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (processingSubtitle == null) {
        break missingId;
      }

      id = R.id.processingTitle;
      TextView processingTitle = ViewBindings.findChildViewById(rootView, id);
      if (processingTitle == null) {
        break missingId;
      }

      id = R.id.productsRecyclerView;
      // The generic result of findChildViewById is cast to the assigned type, so a view with this
      // id but of another class fails with ClassCastException rather than being reported as
      // missing.
      RecyclerView productsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productsRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // No id check is needed here because the scroll view is the root itself. The cast fails if
      // the layout's root is not a ScrollView.
      ScrollView scrollView = (ScrollView) rootView;

      return new ActivityProcessingBinding((ScrollView) rootView, continueButton, processingIcon,
          processingSubtitle, processingTitle, productsRecyclerView, progressBar, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
