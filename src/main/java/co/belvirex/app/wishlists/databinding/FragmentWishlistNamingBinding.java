/*
 * Binds the fragment_wishlist_naming layout: a ConstraintLayout root with a name input field, two
 * text labels, a progress bar and an update button. The inflate overloads inflate the layout and
 * send its root to bind. bind resolves the five children in a fixed order and throws naming the
 * first one that is absent. Instances are immutable holders, with every field final and set once
 * in the private constructor.
 */
package co.belvirex.app.wishlists.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.wishlists.R;

public final class FragmentWishlistNamingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText listNamingEditText;

  @NonNull
  public final TextView maxCharacterTV;

  @NonNull
  public final TextView namingInputTitleTV;

  @NonNull
  public final ProgressBar progressIndicator;

  /**
   * An AppCompatButton, so the view under updateWishlistNameBtn must be that class or a subclass
   * for the cast in bind to pass.
   */
  @NonNull
  public final AppCompatButton updateWishlistNameBtn;

  /**
   * Only bind calls this, after all five lookups have returned non-null views.
   */
  private FragmentWishlistNamingBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText listNamingEditText, @NonNull TextView maxCharacterTV,
      @NonNull TextView namingInputTitleTV, @NonNull ProgressBar progressIndicator,
      @NonNull AppCompatButton updateWishlistNameBtn) {
    this.rootView = rootView;
    this.listNamingEditText = listNamingEditText;
    this.maxCharacterTV = maxCharacterTV;
    this.namingInputTitleTV = namingInputTitleTV;
    this.progressIndicator = progressIndicator;
    this.updateWishlistNameBtn = updateWishlistNameBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWishlistNamingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWishlistNamingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root. When attachToParent is true the
    // root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wishlist_naming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWishlistNamingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // First of five lookups. A null at any step skips the rest of the lookups and the
      // constructor call.
      id = R.id.listNamingEditText;
      EditText listNamingEditText = ViewBindings.findChildViewById(rootView, id);
      if (listNamingEditText == null) {
        break missingId;
      }

      id = R.id.maxCharacterTV;
      TextView maxCharacterTV = ViewBindings.findChildViewById(rootView, id);
      if (maxCharacterTV == null) {
        break missingId;
      }

      id = R.id.namingInputTitleTV;
      TextView namingInputTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (namingInputTitleTV == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.updateWishlistNameBtn;
      AppCompatButton updateWishlistNameBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateWishlistNameBtn == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a ConstraintLayout is detected only once
      // all five children have been found.
      return new FragmentWishlistNamingBinding((ConstraintLayout) rootView, listNamingEditText,
          maxCharacterTV, namingInputTitleTV, progressIndicator, updateWishlistNameBtn);
    }
    // Example: if maxCharacterTV is absent, the input field was found, id holds maxCharacterTV's
    // id, and the exception names it in full.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
