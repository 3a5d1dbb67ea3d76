/*
 * Gives typed access to the views of the activity_user_authentication layout. inflate builds the
 * view tree and passes its root to bind, which finds the toolbar and the container by ID and keeps
 * them with the root. Callers reach the views through the fields and getRoot.
 */
package co.belvirex.app.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.account.R;

public final class ActivityUserAuthenticationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout container;

  private ActivityUserAuthenticationBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that its own root comes back, and it is added to
    // parent only when asked. Passing attachToParent as true with a null parent throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_user_authentication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserAuthenticationBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of this labeled block leaves id naming the
    // first view not found, checking the toolbar and then the container.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // bind only accepts the layout's LinearLayout root; any other view type fails this cast.
      return new ActivityUserAuthenticationBinding((LinearLayout) rootView, toolbar, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
