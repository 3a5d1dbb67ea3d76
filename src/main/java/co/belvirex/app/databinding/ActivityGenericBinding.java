/*
 * Binds the views of the activity_generic layout to typed fields, so callers reach the toolbar,
 * logout icon and navigation host without repeated lookups. Either inflate overload creates the
 * layout and hands its root to bind. bind looks up each required child by ID and builds the
 * binding only when every lookup succeeds. Otherwise it throws, naming the ID that was not found.
 * The root view serves as both the private root and the public container field.
 */
package co.belvirex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.R;

public final class ActivityGenericBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root. bind casts the root to ConstraintLayout and passes it in twice.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView genericLogoutIcon;

  @NonNull
  public final FragmentContainerView genericNavHost;

  @NonNull
  public final Toolbar genericToolbar;

  private ActivityGenericBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView genericLogoutIcon,
      @NonNull FragmentContainerView genericNavHost, @NonNull Toolbar genericToolbar) {
    this.rootView = rootView;
    this.container = container;
    this.genericLogoutIcon = genericLogoutIcon;
    this.genericNavHost = genericNavHost;
    this.genericToolbar = genericToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGenericBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the layout params of the XML root are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so inflate returns the layout root rather than the parent. When
    // attachToParent is true, the root is added to the parent separately by addView below.
    View root = inflater.inflate(R.layout.activity_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGenericBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block. The id variable still holds the ID being
    // looked up, so the code after the block can report exactly which view was missing.
    missingId: {
      // The cast is unchecked, so bind throws ClassCastException when the root is not a
      // ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.genericLogoutIcon;
      // findChildViewById searches the root's descendants. The lookup order (logout icon, nav
      // host, toolbar) decides which ID is reported: if both the icon and toolbar are absent, the
      // icon's ID appears in the message.
      ImageView genericLogoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (genericLogoutIcon == null) {
        break missingId;
      }

      id = R.id.genericNavHost;
      FragmentContainerView genericNavHost = ViewBindings.findChildViewById(rootView, id);
      if (genericNavHost == null) {
        break missingId;
      }

      id = R.id.genericToolbar;
      Toolbar genericToolbar = ViewBindings.findChildViewById(rootView, id);
      if (genericToolbar == null) {
        break missingId;
      }

      return new ActivityGenericBinding((ConstraintLayout) rootView, container, genericLogoutIcon,
          genericNavHost, genericToolbar);
    }
    // getResourceName turns the numeric ID into its full resource name, such as
    // package:id/genericToolbar, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
