/*
 * Binds the four views of the sheet_push_engagement layout: an icon, a title and accept and
 * decline buttons. Callers get these as typed fields instead of looking them up by ID. inflate
 * creates the layout from a LayoutInflater and passes its root to bind. bind finds each child and
 * builds the binding only when all four exist. If one is absent, it throws a NullPointerException
 * carrying that view's resource name. Unlike some bindings, the root is not exposed as a public
 * field, only through getRoot.
 */
package co.belvirex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.R;

public final class SheetPushEngagementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final Button pushEngagementAccept;

  @NonNull
  public final Button pushEngagementDecline;

  @NonNull
  public final TextView pushEngagementTitle;

  private SheetPushEngagementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView appIcon, @NonNull Button pushEngagementAccept,
      @NonNull Button pushEngagementDecline, @NonNull TextView pushEngagementTitle) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.pushEngagementAccept = pushEngagementAccept;
    this.pushEngagementDecline = pushEngagementDecline;
    this.pushEngagementTitle = pushEngagementTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetPushEngagementBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetPushEngagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so the returned view is the layout root itself.
    // Attachment, when requested, happens through addView, and bind then receives the root rather
    // than the parent.
    View root = inflater.inflate(R.layout.sheet_push_engagement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetPushEngagementBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block with id still set to the failing lookup, which the
    // code after the block reports.
    missingId: {
      id = R.id.appIcon;
      // The lookups run in a fixed order: icon, accept, decline, title. With several views
      // missing, the first in that order is the one named in the exception.
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.pushEngagementAccept;
      Button pushEngagementAccept = ViewBindings.findChildViewById(rootView, id);
      if (pushEngagementAccept == null) {
        break missingId;
      }

      id = R.id.pushEngagementDecline;
      Button pushEngagementDecline = ViewBindings.findChildViewById(rootView, id);
      if (pushEngagementDecline == null) {
        break missingId;
      }

      id = R.id.pushEngagementTitle;
      TextView pushEngagementTitle = ViewBindings.findChildViewById(rootView, id);
      if (pushEngagementTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all children are found. A root of
      // another type throws ClassCastException at this point.
      return new SheetPushEngagementBinding((ConstraintLayout) rootView, appIcon,
          pushEngagementAccept, pushEngagementDecline, pushEngagementTitle);
    }
    // Converts the ID to its full resource name so the message identifies the view by name rather
    // than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
