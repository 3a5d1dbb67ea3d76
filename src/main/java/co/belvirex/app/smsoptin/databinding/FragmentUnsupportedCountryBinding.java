/*
 * Binds the fragment_unsupported_country layout to typed final fields. Its ScrollView root holds
 * apology texts, a title, an image, a close icon, a start-shopping button and a
 * CopyToClipboardView. inflate creates the layout and passes its root to bind. bind finds each
 * child by id and returns the binding, or throws a NullPointerException naming the first id it
 * could not find.
 */
package co.belvirex.app.smsoptin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.smsoptin.R;
import co.belvirex.commonui.customviews.CopyToClipboardView;

public final class FragmentUnsupportedCountryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView apologyHeader;

  @NonNull
  public final TextView apologySubheader;

  @NonNull
  public final ScrollView containerScrollView;

  /**
   * If a view of a different class carries this id, bind throws ClassCastException when it assigns
   * the lookup result to this type, instead of reporting a missing view.
   */
  @NonNull
  public final CopyToClipboardView copyToClipboardView;

  @NonNull
  public final ImageView smsOptInClose;

  @NonNull
  public final ImageView smsOptInImage;

  @NonNull
  public final AppCompatButton smsOptInStartShopping;

  @NonNull
  public final TextView smsOptInTitle;

  private FragmentUnsupportedCountryBinding(@NonNull ScrollView rootView,
      @NonNull TextView apologyHeader, @NonNull TextView apologySubheader,
      @NonNull ScrollView containerScrollView, @NonNull CopyToClipboardView copyToClipboardView,
      @NonNull ImageView smsOptInClose, @NonNull ImageView smsOptInImage,
      @NonNull AppCompatButton smsOptInStartShopping, @NonNull TextView smsOptInTitle) {
    this.rootView = rootView;
    this.apologyHeader = apologyHeader;
    this.apologySubheader = apologySubheader;
    this.containerScrollView = containerScrollView;
    this.copyToClipboardView = copyToClipboardView;
    this.smsOptInClose = smsOptInClose;
    this.smsOptInImage = smsOptInImage;
    this.smsOptInStartShopping = smsOptInStartShopping;
    this.smsOptInTitle = smsOptInTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnsupportedCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnsupportedCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's own ScrollView rather than the parent, so the root
    // handed to bind is always this layout's top view. Attaching happens manually afterwards and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_unsupported_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnsupportedCountryBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block. id then still holds the id that failed, and the
    // code after the block turns it into a resource name for the exception message.
    missingId: {
      id = R.id.apology_header;
      TextView apologyHeader = ViewBindings.findChildViewById(rootView, id);
      if (apologyHeader == null) {
        break missingId;
      }

      id = R.id.apology_subheader;
      TextView apologySubheader = ViewBindings.findChildViewById(rootView, id);
      if (apologySubheader == null) {
        break missingId;
      }

      // The root doubles as containerScrollView, so it is cast rather than searched for. This cast
      // comes after the two apology lookups, so a missing apology view is reported before a
      // wrongly typed root would raise ClassCastException.
      ScrollView containerScrollView = (ScrollView) rootView;

      id = R.id.copyToClipboardView;
      CopyToClipboardView copyToClipboardView = ViewBindings.findChildViewById(rootView, id);
      if (copyToClipboardView == null) {
        break missingId;
      }

      id = R.id.sms_opt_in_close;
      ImageView smsOptInClose = ViewBindings.findChildViewById(rootView, id);
      if (smsOptInClose == null) {
        break missingId;
      }

      id = R.id.sms_opt_in_image;
      ImageView smsOptInImage = ViewBindings.findChildViewById(rootView, id);
      if (smsOptInImage == null) {
        break missingId;
      }

      id = R.id.sms_opt_in_start_shopping;
      AppCompatButton smsOptInStartShopping = ViewBindings.findChildViewById(rootView, id);
      if (smsOptInStartShopping == null) {
        break missingId;
      }

      id = R.id.sms_opt_in_title;
      TextView smsOptInTitle = ViewBindings.findChildViewById(rootView, id);
      if (smsOptInTitle == null) {
        break missingId;
      }

      // rootView and containerScrollView passed here are the same object.
      return new FragmentUnsupportedCountryBinding((ScrollView) rootView, apologyHeader,
          apologySubheader, containerScrollView, copyToClipboardView, smsOptInClose, smsOptInImage,
          smsOptInStartShopping, smsOptInTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
